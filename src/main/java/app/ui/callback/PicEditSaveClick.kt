/*
 * Asks "是否保存当前操作" in a ConfirmPopup before saving. The popup's answer is routed to
 * PicEditSaveDialogCallback.
 */
package app.ui.callback

import android.view.View
import com.xk.doutuan.source.activity.PicEditActivity
import popup.ConfirmPopup

/**
 * 图片编辑页 — 弹出保存确认框
 */
class PicEditSaveClick(private val activity: PicEditActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        try {
            val callback = PicEditSaveDialogCallback(activity)
            val popup = ConfirmPopup(activity, "是否保存当前操作", callback)
            popup.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
