/*
 * Shows a wallet balance response and picks the withdraw button's background. The active image is
 * used only when a balance string is present, parses to at least 0.1, and the cached user has
 * openDraw "1"; every other case gets the alternate image. The button's click listener is set on
 * every path.
 */
package app.ui.listeners

import circle.WalletClickListener
import com.xk.doutuan.R
import kotlin.jvm.internal.Lambda

class BalanceCallback(private val activity: com.xk.doutuan.mine.withdrawal.act.WalletActivity) :
    Lambda<Unit>(1), Function1<com.xk.doutuan.mine.withdrawal.entity.BalanceInfo?, Unit> {
    override fun invoke(response: com.xk.doutuan.mine.withdrawal.entity.BalanceInfo?) {
        activity.binding.tvTotalIncome.text = response?.balanceStr.toString()
        // a missing balance compares as 0f; any present string is never equal to it
        val balanceStr: Any = response?.balanceStr ?: "0".toFloat()
        if (balanceStr != 0.0f) {
            val str = response?.balanceStr ?: "0"
            // For example, "0.05" falls back to the alternate image, while "0.1" or "12.30" goes
            // on to the openDraw check.
            if (!(str.toFloat() < 0.1f)) {
                var userInfo: com.xk.doutuan.login.model.UserInfo? = null
                try {
                    userInfo = com.cj.common.dataLocal.MMkvUtil.decodeParcelable(
                        "user",
                        com.xk.doutuan.login.model.UserInfo::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A failed or null cache read falls back to a new UserInfo, so that object's
                // default openDraw decides.
                val isOpenDraw = (userInfo ?: com.xk.doutuan.login.model.UserInfo()).openDraw
                if (isOpenDraw == "1") {
                    activity.binding.tvTotalWithdraw.background =
                        androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.wallet_btn_get_cash)
                } else {
                    activity.binding.tvTotalWithdraw.background =
                        androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.wallet_btn_get_cash2)
                }
            } else {
                activity.binding.tvTotalWithdraw.background =
                    androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.wallet_btn_get_cash2)
            }
        } else {
            activity.binding.tvTotalWithdraw.background =
                androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.wallet_btn_get_cash2)
        }
        // Attached on every branch, passing mode 2 and the possibly null response.
        activity.binding.tvTotalWithdraw.setOnClickListener(WalletClickListener(2, response, activity))
    }
}
