/*
 * Ignores its argument, shows the loading dialog, then logs in with the activity's phone and
 * confirmPassword as they are at call time.
 */
package app.login.callback

import com.xk.doutuan.login.activity.ModifyPwdActivity

class ModifyPwdSubmitAction(private val activity: ModifyPwdActivity) : Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        activity.loadingDialog.loading()
        activity.login(activity.phone, activity.confirmPassword)
    }
}
