/*
 * Ignores the String argument, opens the /app/perfect route with the captured phone and password
 * as extras, then finishes the RegisterActivity so it is not left in the back stack.
 */
package app.login.callback

import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.login.activity.RegisterActivity

class RegisterNavigateAction(
    private val phone: String,
    private val password: String,
    private val activity: RegisterActivity
) : Function1<String, Unit> {
    override fun invoke(tijiao: String) {
        ARouter.getInstance().build("/app/perfect")
            .apply {
                withString("phone", phone)
                withString("password", password)
            }
            .navigation()
        activity.finish()
    }
}
