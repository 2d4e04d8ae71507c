package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.withdrawal.entity.BalanceInfo
import com.xk.doutuan.mine.withdrawal.entity.DrawAccount
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo
import kotlin.coroutines.Continuation

/** Class forms the wallet screens pass to apiRequest; each calls its function form. */
class GetRecorderContinuation(
    private val viewModel: WalletViewModel, private val type: Int, private val pageNum: Int,
    private val pageSize: Int, completion: Continuation<*>?
) : suspend () -> DCBaseResponse<DCListResponse<WithdrawInfo>> {
    override suspend fun invoke() = viewModel.getRecorderContinuation(type, pageNum, pageSize)
}

class GetUnsettleAmountContinuation(private val viewModel: WalletViewModel, completion: Continuation<*>?) :
    suspend () -> DCBaseResponse<String> {
    override suspend fun invoke() = viewModel.getUnsettleAmountContinuation()
}

class MyDrawAccountContinuation(private val viewModel: WalletViewModel, completion: Continuation<*>?) :
    suspend () -> DCBaseResponse<DrawAccount> {
    override suspend fun invoke() = viewModel.myDrawAccountContinuation()
}

class GetBalanceContinuation(private val viewModel: WalletViewModel, completion: Continuation<*>?) :
    suspend () -> DCBaseResponse<BalanceInfo> {
    override suspend fun invoke() = viewModel.getBalanceContinuation()
}
