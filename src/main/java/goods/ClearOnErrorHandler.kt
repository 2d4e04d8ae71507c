package goods

/**
 * On any error, the given view model's loading is hidden.
 */
class ClearOnErrorHandler(private val viewModel: GoodsViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.hideLoading()
    }
}
