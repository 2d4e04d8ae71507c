/*
 * Starts the activity's verifyCodeTimer on every call, whatever Boolean arrives, null included.
 */
package app.login.callback

import com.xk.doutuan.login.activity.RegisterActivity

class RegisterCountdownStarter(private val activity: RegisterActivity) : Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        activity.verifyCodeTimer.start()
    }
}
