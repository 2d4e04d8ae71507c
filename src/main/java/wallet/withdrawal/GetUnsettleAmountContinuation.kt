/*
 * Fetches the unsettled amount, which the server returns as a string.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse

suspend fun WalletViewModel.getUnsettleAmountContinuation() : DCBaseResponse<String> {
    return getApi().getUnsettleAmount()
}
