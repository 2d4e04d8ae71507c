/*
 * For a non-null user, caches it and then requests the balance, routing the result to
 * BalanceCallback with errors ignored. A null user does nothing.
 */
package app.ui.listeners

import kotlin.jvm.internal.Lambda

class UserInfoCallback(private val activity: com.xk.doutuan.mine.withdrawal.act.WalletActivity) :
    Lambda<Unit>(1), Function1<com.xk.doutuan.login.model.UserInfo?, Unit> {
    override fun invoke(userInfo: com.xk.doutuan.login.model.UserInfo?) {
        if (userInfo != null) {
            // Written first, so BalanceCallback's read of "user" sees this openDraw.
            com.cj.common.dataLocal.MMkvUtil.encodeParcelable("user", userInfo)
            val viewModel = activity.viewModel
            viewModel.apiRequest(wallet.withdrawal.GetBalanceContinuation(viewModel, null), IgnoreErrorCallback)
                .observe(activity, ui.status.LiveDataObserver(20, BalanceCallback(activity)))
        }
    }
}
