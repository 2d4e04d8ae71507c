/*
 * Success callback for binding: hides loading, then publishes a successful ResultInfo carrying the
 * server's string to bindResult.
 */
package wallet.withdrawal

import com.xk.doutuan.mine.withdrawal.entity.ResultInfo

class BindSuccessHandler(
    private val viewModel: WalletViewModel
) : (String) -> Unit {
    override fun invoke(result: String) {
        viewModel.hideLoading()
        viewModel.bindResult.value = ResultInfo(true,result)
    }
}
