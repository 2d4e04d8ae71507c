/*
 * Handles the user's answer to the splash screen's agreement dialog: agreeing clears the
 * not-agreed flag, starts the SDKs, requests sign-in tips and opens the main screen, while
 * refusing finishes the activity.
 */
package app.main.common

import androidx.lifecycle.Observer
import app.core.AppInitializer
import app.login.AgreementDialog
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.main.SplashActivity

class SplashAgreementHandler(private val activity: SplashActivity) : AgreementDialog.AgreementListener {
    override fun onAgree() {
        MMkvUtil.put("NOT_AGREED_TERMS", false)
        AppInitializer.initSdks()
        //获取签到参数
        activity.mainViewModel.value.loadSignTips()
        activity.mainViewModel.value.also {
            it.signTipsData.observe(activity, Observer { config ->
                // 在这里处理 config 数据加载完成后的逻辑
                config?.let {
                    MMkvUtil.encodeParcelable("key_sign_tips_content", it)
                }
            })
        }
        // This runs right after the tips request, without waiting for the observer to receive
        // data.
        activity.jumpToMain()
    }

    override fun onRefuse() {
        activity.finish()
    }
}
