package goods

/**
 * On any error, clear() is called on the given view model.
 */
class ClearOnErrorHandler(private val viewModel: GoodsViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.clear()
    }
}
