/*
 * Calls checkTimes on VideoHandleViewModel's service, both as a suspend function and as a callable
 * whose invoke forwards to it.
 */
package app.mill

suspend fun checkTimesCoroutine(
    viewModel: VideoHandleViewModel
) = viewModel.apiService.value.checkTimes()

/** Class form handed to apiRequest. */
class CheckTimesCoroutine(private val viewModel: VideoHandleViewModel, continuation: Any?) : suspend () -> com.xk.doutuan.base.DCBaseResponse<Any> {
    override suspend fun invoke() = checkTimesCoroutine(viewModel)
}
