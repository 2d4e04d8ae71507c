/*
 * Error callback that swallows every Throwable, so a failure has no visible effect.
 */
package app.signing

object ErrorIgnoreHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
    }
}
