/*
 * Passes type, page number and page size unchanged to the view model's api and suspends until one
 * page returns.
 */
package app.integral

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.integral.IntegralDetail

suspend fun IntegralListSuspend(
    viewModel: IntegralViewModel,
    type: Int,
    pageNum: Int,
    pageSize: Int
): DCBaseResponse<DCListResponse<IntegralDetail>> {
        return viewModel.api.getIntegralList(type,pageNum, pageSize)
    }
