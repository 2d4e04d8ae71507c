package app.home

/**
 * Suspends, and any request failure is thrown straight to the caller.
 */
suspend fun checkAppVersionCoroutine(
    viewModel: UpdateAppViewModel
) = viewModel.apiService.value.checkVersion()
