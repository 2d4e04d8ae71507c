/*
 * Ignores the String argument and logs in with the activity's phone and password, read at call
 * time.
 */
package app.login.callback

import com.xk.doutuan.login.activity.PerfectInfoActivity

class PerfectInfoSubmitAction(private val activity: PerfectInfoActivity) : Function1<String, Unit> {
    override fun invoke(tijiao: String) {
        activity.login(activity.phone, activity.password)
    }
}
