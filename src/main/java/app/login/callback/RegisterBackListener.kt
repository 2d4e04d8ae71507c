/*
 * Finishes the given RegisterActivity whenever the title bar reports a back click.
 */
package app.login.callback

import com.cj.common.view.CJTitleBar
import com.xk.doutuan.login.activity.RegisterActivity

class RegisterBackListener(private val activity: RegisterActivity) : CJTitleBar.OnBackClickListener {
    override fun back() {
        activity.finish()
    }
}
