/*
 * Starts the activity's verifyCodeTimer on every call; the Boolean argument, even null or false,
 * is ignored.
 */
package app.login.callback

import com.xk.doutuan.login.activity.ModifyPwdActivity

class ModifyPwdCountdownStarter(private val activity: ModifyPwdActivity) : Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        activity.verifyCodeTimer.start()
    }
}
