/*
 * Calls markTimes on VideoHandleViewModel's service, both as a suspend function and as a callable
 * whose invoke forwards to it.
 */
package app.mill

suspend fun addMillTimesCoroutine(
    viewModel: VideoHandleViewModel
) = viewModel.apiService.value.markTimes()

/** Class form handed to apiRequest. */
class AddMillTimesCoroutine(private val viewModel: VideoHandleViewModel, continuation: Any?) : suspend () -> com.xk.doutuan.base.DCBaseResponse<Any> {
    override suspend fun invoke() = addMillTimesCoroutine(viewModel)
}
