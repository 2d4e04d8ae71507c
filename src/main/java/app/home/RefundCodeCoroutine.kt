/*
 * Requests a code refund through the view model's API service.
 */
package app.home

suspend fun refundCodeCoroutine(viewModel: HomeViewModel,refundType:Int) = viewModel.apiService.refundCode(refundType)

/** The class form callers hand to apiRequest. */
class RefundCodeCoroutine(private val viewModel: HomeViewModel, private val id: Int) :
    suspend () -> com.xk.doutuan.base.DCBaseResponse<com.xk.doutuan.home.entity.RefundResult> {
    // The id given to the class is passed to refundCode as the function's refundType argument.
    override suspend fun invoke() = refundCodeCoroutine(viewModel, id)
}
