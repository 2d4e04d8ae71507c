/*
 * Fetches one page of withdrawal or amount records filtered by type, passing all three arguments
 * unchanged as query parameters.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo

suspend fun WalletViewModel.getRecorderContinuation(
    type:Int,pageNum:Int,pageSize:Int
) : DCBaseResponse<DCListResponse<WithdrawInfo>> {
    return getApi().getDrawDetailRecord(type,pageNum,pageSize)
}
