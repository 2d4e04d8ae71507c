/*
 * Handles the agreement dialog on the login screen. Cancel finishes the activity. Confirm records
 * consent, shows the keyboard, initializes SDKs and requests the common config, which is cached
 * locally when it arrives.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.core.AppInitializer
import app.login.AgreementDialog
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.main.CommonConfig

class LoginAgreementCallback(private val activity: LoginActivity) : AgreementDialog.AgreementListener {
    /**
     * Holds no state, so the one object serves every observer. A null config is skipped, which
     * leaves any earlier cached value in place.
     */
    object SaveSignTipsAction : Function1<CommonConfig?, Unit> {
        override fun invoke(it: CommonConfig?) {
            if (it != null) {
                MMkvUtil.encodeParcelable("key_sign_tips_content", it)
            }
        }
    }
    override fun onConfirm() {
        // Written before SDK init, so consent is already stored if a later step throws.
        MMkvUtil.put("NOT_AGREED_TERMS", false)
        activity.showKeyboard()
        // 同意之后才初始化各种SDK
        AppInitializer.initSdks()
        // 同意后获取签到待遇配置，保存到缓存
        activity.loginViewModel.fetchCommonConfig()
        // The observer is bound to the activity's lifecycle and is removed when the activity is
        // destroyed; if the LiveData already holds a value, it is delivered at once.
        activity.loginViewModel.commonConfigData.observe(activity, Observer { SaveSignTipsAction(it) })
    }
    override fun onCancel() {
        activity.finish()
    }
}
