/*
 * Finishes the given PerfectInfoActivity whenever the title bar reports a back click.
 */
package app.login.callback

import com.cj.common.view.CJTitleBar
import com.xk.doutuan.login.activity.PerfectInfoActivity

class PerfectInfoBackListener(private val activity: PerfectInfoActivity) : CJTitleBar.OnBackClickListener {
    override fun back() {
        activity.finish()
    }
}
