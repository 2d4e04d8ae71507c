/*
 * Success callback that hides loading and publishes the received TokenInfo to tokenInfoLiveData.
 */
package app.login2

import com.xk.doutuan.login.model.TokenInfo

class SetTokenOnSuccess(val viewModel: LoginViewModel) : Function1<TokenInfo, Unit> {

    override fun invoke(tokenInfo: TokenInfo) = viewModel.run {
        hideLoading()
        tokenInfoLiveData.value = tokenInfo
    }
}
