/*
 * Failure callback for binding: hides the loading state and publishes a failed ResultInfo to
 * bindResult, whose message may be null.
 */
package wallet.withdrawal

import com.xk.doutuan.mine.withdrawal.entity.ResultInfo

class BindErrorHandler(
    private val viewModel: WalletViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.hideLoading()
        viewModel.bindResult.value = ResultInfo(false,error.message)
    }
}
