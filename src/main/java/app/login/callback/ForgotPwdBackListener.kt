/*
 * Finishes the given ForgotPwdActivity whenever the title bar reports a back click.
 */
package app.login.callback

import com.cj.common.view.CJTitleBar
import com.xk.doutuan.login.activity.ForgotPwdActivity

class ForgotPwdBackListener(private val activity: ForgotPwdActivity) : CJTitleBar.OnBackClickListener {
    override fun back() {
        activity.finish()
    }
}
