/*
 * Calls selectTimesToday; VideoHandleViewModel.getCountData keeps the resulting LiveData until
 * reset.
 */
package app.mill

suspend fun getCountsCoroutine(
    viewModel: VideoHandleViewModel
) = viewModel.apiService.value.selectTimesToday()
