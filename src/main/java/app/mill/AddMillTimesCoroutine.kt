package app.mill

/**
 * Suspends; failures are thrown here rather than going to an onFail handler.
 */
suspend fun addMillTimesCoroutine(
    viewModel: VideoHandleViewModel
) = viewModel.apiService.value.markTimes()
