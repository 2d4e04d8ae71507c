package goods

/**
 * On any error, the view model's loading state ends.
 */
class ClearOnErrorHandler(private val viewModel: GoodsViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.hideLoading()
    }
}
