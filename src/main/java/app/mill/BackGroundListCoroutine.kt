/*
 * Loads background pictures by calling selectBackgroundPicture with the fixed argument "0", both
 * as a suspend function and as a callable class forwarding to it.
 */
package app.mill

suspend fun backGroundListCoroutine(
    viewModel: BackGroundViewModel
) = viewModel.apiService.value.selectBackgroundPicture("0")

/** Class form handed to apiRequest. */
class BackGroundListCoroutine(private val viewModel: BackGroundViewModel, continuation: Any?) :
    suspend () -> com.xk.doutuan.base.DCBaseResponse<List<com.xk.doutuan.mill.entity.MillBackgroundPicture>> {
    override suspend fun invoke() = backGroundListCoroutine(viewModel)
}
