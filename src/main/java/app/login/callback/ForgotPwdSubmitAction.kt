/*
 * Ignores its Boolean argument, shows the activity's loading dialog, then logs in with the phone
 * and password captured at construction.
 */
package app.login.callback

import com.xk.doutuan.login.activity.ForgotPwdActivity

class ForgotPwdSubmitAction(
    private val activity: ForgotPwdActivity,
    private val phone: String,
    private val password: String
) : Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        activity.loadingDialog.loading()
        activity.login(phone, password)
    }
}
