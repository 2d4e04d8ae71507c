/*
 * Logs the user out when the confirm popup is accepted; cancelling does nothing. Confirming stores
 * an empty UserInfo and a blank token, opens the login route, finishes the host activity and then
 * posts a logout event.
 */
package app.home2

import android.content.Intent
import com.cj.common.dataLocal.MMkvUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.login.model.UserInfo
import popup.ConfirmPopup
import com.alibaba.android.arouter.launcher.ARouter

class LogoutConfirmListener(private val fragment: MineFragment) :
    ConfirmPopup.OnActionListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        val userInfo = UserInfo()
        MMkvUtil.encodeParcelable("user", userInfo)
        MMkvUtil.put("token", "")
        // NEW_TASK combined with CLEAR_TASK drops the existing back stack, so login is the only
        // screen left.
        ARouter.getInstance().build("/app/login")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
        fragment.requireActivity().finish()
        LiveEventBus.get<Any>("USER_CLICK_LOGOUT")?.post("")
    }
}
