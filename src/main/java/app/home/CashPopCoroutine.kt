package app.home

/**
 * Errors from the call are not caught here and reach the calling coroutine.
 */
suspend fun cashPopCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getCashActivityPop()
