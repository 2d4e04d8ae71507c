/*
 * Withdrawal failure callback: hides loading and posts a failed ResultInfo to withdrawResult,
 * whose message may be null.
 */
package wallet.withdrawal

import com.xk.doutuan.mine.withdrawal.entity.ResultInfo

class WithdrawErrorHandler(
    private val viewModel: WalletViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.hideLoading()
        viewModel.withdrawResult.value = ResultInfo(false,error.message)
    }
}
