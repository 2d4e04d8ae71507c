/*
 * Withdrawal success callback: hides loading, then sets withdrawResult synchronously, so it must
 * run on the main thread.
 */
package wallet.withdrawal

import com.xk.doutuan.mine.withdrawal.entity.ResultInfo

class WithdrawSuccessHandler(
    private val viewModel: WalletViewModel
) : (String) -> Unit {
    override fun invoke(result: String) {
        viewModel.hideLoading()
        viewModel.withdrawResult.value = ResultInfo(true,result)
    }
}
