/*
 * When an unbind response arrives with display set, fills the notice dialog held in the activity's
 * tabAdapter field and shows it. The unbind number becomes the content text, and the title gets a
 * throttled click handler built from the response and the dialog.
 */
package app.home.helper

import app.dialog.HomeNoticeDialog
import app.dialog.MessageDetailClick
import binding.HomeNoticeDialogBinding
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.UnBindEntity
import app.ui.setThrottledClickListener

internal class UnbindHandler(
    private val activity: HomeActivity
) : (UnBindEntity?) -> Unit {
    override fun invoke(res: UnBindEntity?) {
        // Shown only when display is true.
        if (res != null && res.display) {
            val entity = res
            val homeNoticeDialog = activity.tabAdapter
            // The cast throws ClassCastException if that dialog's binding is any other type.
            val b: HomeNoticeDialogBinding = homeNoticeDialog.binding as HomeNoticeDialogBinding
            b.contentText.text = entity.unbindNumber.toString()
            b.titleText.setThrottledClickListener(MessageDetailClick(entity, homeNoticeDialog))
            (HomeActivity@ activity.tabAdapter).show()
        }
    }
}
