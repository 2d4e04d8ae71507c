/*
 * Fetches one page of detail rows for an order, passing orderId, pageType, pageNum and pageSize
 * unchanged as query parameters to drawDetailList.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.withdrawal.entity.DrawDetailInfo

suspend fun WalletViewModel.getDrawDetailContinuation(
    orderId:String,pageType:Int,pageNum:Int,pageSize:Int
) : DCBaseResponse<DCListResponse<DrawDetailInfo>> {
    return getApi().getDrawDetailList(orderId,pageType,pageNum,pageSize)
}
