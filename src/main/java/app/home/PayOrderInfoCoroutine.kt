/*
 * Fetches payment info for one order number. The class captures that number, so each invoke
 * repeats the request for the same order.
 */
package app.home

suspend fun payOrderInfoCoroutine(viewModel: HomeViewModel,orderNo:String) = viewModel.apiService.getOrderPayInfo(orderNo)

/** The class form callers hand to apiRequest. */
class PayOrderInfoCoroutine(private val viewModel: HomeViewModel, private val orderNo: String) : suspend () -> com.xk.doutuan.base.DCBaseResponse<String> {
    override suspend fun invoke() = payOrderInfoCoroutine(viewModel, orderNo)
}
