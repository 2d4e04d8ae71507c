/*
 * Wraps the points-balance and points-list calls as no-argument suspend function objects. Each
 * holds the view model and, for the list, type, page number and page size. The completion
 * parameter is accepted but not stored.
 */
package app.integral

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.integral.IntegralBalance
import com.xk.doutuan.mine.integral.IntegralDetail
import kotlin.coroutines.Continuation

/** Class forms of the points calls, as the screens pass them to apiRequest. */
class IntegralBalanceSuspend(private val viewModel: IntegralViewModel, completion: Continuation<*>?) :
    suspend () -> DCBaseResponse<IntegralBalance> {
    override suspend fun invoke() = IntegralBalanceSuspend(viewModel)
}

class IntegralListSuspend(
    private val viewModel: IntegralViewModel, private val type: Int, private val pageNum: Int,
    private val pageSize: Int, completion: Continuation<*>?
) : suspend () -> DCBaseResponse<DCListResponse<IntegralDetail>> {
    override suspend fun invoke() = IntegralListSuspend(viewModel, type, pageNum, pageSize)
}
