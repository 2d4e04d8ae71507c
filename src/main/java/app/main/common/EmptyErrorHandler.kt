/*
 * Error callback that discards every Throwable, for callers that take no action on failure.
 */
package app.main.common

object EmptyErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
