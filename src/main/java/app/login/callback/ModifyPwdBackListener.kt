/*
 * Finishes the given ModifyPwdActivity whenever the title bar reports a back click.
 */
package app.login.callback

import com.cj.common.view.CJTitleBar
import com.xk.doutuan.login.activity.ModifyPwdActivity

class ModifyPwdBackListener(private val activity: ModifyPwdActivity) : CJTitleBar.OnBackClickListener {
    override fun back() {
        activity.finish()
    }
}
