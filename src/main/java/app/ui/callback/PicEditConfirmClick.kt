/*
 * Saves the edited picture and closes the page on click through saveAndFinish, with no
 * confirmation step.
 */
package app.ui.callback

import android.view.View
import com.xk.doutuan.source.activity.PicEditActivity

/**
 * 图片编辑页 — 点击时调用 saveAndFinish
 */
class PicEditConfirmClick(private val activity: PicEditActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.saveAndFinish()
    }
}
