/*
 * Calls the same drawMoney endpoint and returns its raw string response.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse

suspend fun WalletViewModel.withdrawStepContinuation(
) : DCBaseResponse<String> {
    return getApi().drawMoney()
}
