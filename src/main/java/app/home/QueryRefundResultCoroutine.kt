/*
 * Queries the status of one refund by refund id and order number. The class fixes both values at
 * construction and delegates to the suspend function on every invoke.
 */
package app.home

suspend fun queryRefundResultCoroutine(viewModel: HomeViewModel,refundId:Int,orderNo:String) = viewModel.apiService.queryRefundCodeStatus(refundId,orderNo)

/** The class form callers hand to apiRequest. */
class QueryRefundResultCoroutine(private val viewModel: HomeViewModel, private val refundId: Int, private val orderNo: String) :
    suspend () -> com.xk.doutuan.base.DCBaseResponse<com.xk.doutuan.home.entity.RefundStatus> {
    override suspend fun invoke() = queryRefundResultCoroutine(viewModel, refundId, orderNo)
}
