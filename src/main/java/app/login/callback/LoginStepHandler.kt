/*
 * Routes login by StepInfo.step. 0 logs in with the activity's account and password, 1 shows a
 * toast, and 2 opens /app/perfect with phone and password extras. A null StepInfo, a null step or
 * any other code does nothing.
 */
package app.login.callback

import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.login.activity.LoginActivity
import com.xk.doutuan.login.model.StepInfo
import util.showToast

class LoginStepHandler(private val activity: LoginActivity) : Function1<StepInfo?, Unit> {
    override fun invoke(next: StepInfo?) {
        val step: StepInfo? = next
        val step2 = step?.step
        if (step2 == 0) {
            activity.login(activity.account, activity.password)
        } else if (step2 == 1) {
            "用户不存在，请先去注册".showToast()
        } else if (step2 == 2) {
            ARouter.getInstance().build("/app/perfect")
                .withString("phone", activity.account)
                .withString("password", activity.password)
                .navigation()
        }
    }
}
