/*
 * Requests a withdrawal through drawMoney, which takes no arguments.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse

suspend fun WalletViewModel.withdrawContinuation(
) : DCBaseResponse<String> {
    return getApi().drawMoney()
}
