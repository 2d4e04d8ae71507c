package app.home.helper

import com.cj.common.dataLocal.MMkvUtil
import com.tencent.bugly.crashreport.CrashReport
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.login.model.UserInfo
import config.ConfigHelper

internal class UserInfoHandler(
    private val activity: HomeActivity
) : (UserInfo?) -> Unit {
    override fun invoke(res: UserInfo?) {
        // A null response changes nothing.
        if (res != null) {
            MMkvUtil.encodeParcelable("user", res)
            // Crash reports are tagged with the user's phone.
            CrashReport.setUserId(res.phone)
            this.activity.loadSourceEntry()
            // Only non-VIP users get the signing dialog.
            if (ConfigHelper.isVip().not())
                HomeActivity@ this.activity.showSigningDialog()
        }
    }
}
