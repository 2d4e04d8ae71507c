/*
 * Answers the save prompt; both choices close the page, and only confirming saves first.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.PicEditActivity
import popup.ConfirmPopup

/**
 * 保存确认对话框回调
 */
class PicEditSaveDialogCallback(private val activity: PicEditActivity) : ConfirmPopup.OnActionListener {

    override fun onConfirm() {
        activity.saveAndFinish()
    }

    override fun onCancel() {
        activity.finish()
    }
}
