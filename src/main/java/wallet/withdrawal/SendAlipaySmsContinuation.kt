/*
 * Asks the server to send an SMS verification code to phone.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse

suspend fun WalletViewModel.sendAlipaySmsContinuation(
    phone: String
) : DCBaseResponse<String> {
    return getApi().sendCode(phone)
}
