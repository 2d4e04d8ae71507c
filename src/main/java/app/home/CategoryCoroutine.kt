package app.home

/**
 * Errors from the call are not caught here and reach the caller.
 */
suspend fun categoryCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getCategoryList()
