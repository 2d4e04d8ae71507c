/*
 * Error handler that discards every throwable without taking any action.
 */
package goods

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
