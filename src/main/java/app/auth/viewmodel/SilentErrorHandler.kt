package app.auth.viewmodel

/** Failure handler that adds nothing to the view model's own failure handling. */
object SilentErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
