package app.mill

/**
 * Suspends on the shared lazy service; any failure is thrown to the caller.
 */
suspend fun checkTimesCoroutine(
    viewModel: VideoHandleViewModel
) = viewModel.apiService.value.checkTimes()
