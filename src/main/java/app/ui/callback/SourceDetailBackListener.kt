/*
 * Closes the source detail screen when the title bar's back button is clicked.
 */
package app.ui.callback

import com.cj.common.view.CJTitleBar
import com.xk.doutuan.source.activity.SourceDetailActivity

class SourceDetailBackListener(private val activity: SourceDetailActivity): CJTitleBar.OnBackClickListener {
    override fun back() {
        activity.finish()
    }
}
