/*
 * Posts the Alipay account, holder name, SMS code and phone to bindAccount and returns the raw
 * server response.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse

suspend fun WalletViewModel.bindAlipayContinuation(
    alipayAccount: String, alipayName: String, verifyCode: String, phone: String
) : DCBaseResponse<String> {
    return getApi().bindAccount(alipayAccount,alipayName,verifyCode,phone)
}
