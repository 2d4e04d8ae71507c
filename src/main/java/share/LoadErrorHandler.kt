/*
 * Error callback that ignores the throwable and only calls hideLoading on the view model.
 */
package share

class LoadErrorHandler(private val viewModel: InventViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.hideLoading()
    }
}
