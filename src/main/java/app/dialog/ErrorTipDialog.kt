/*
 * Shows an error tip on the refund dialog layout; this class sets no text of its own.
 * getViewBinding requires four children before binding, and initData makes the confirm button the
 * one wired control, which simply closes the dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.RefundDialogBinding
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import utils.ViewUtils

internal class ErrorTipDialog(context: Context) : BaseDialog<ViewBinding>(context) {
    // Binds the required child views; a missing one is reported by its resource name.
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558552, null, false)
        // id records the view being looked up, so a missing content text, for example, is reported
        // by that view's resource name and the title is never checked.
        var id = 2131361952
        val confirmButton = ViewUtils.findChildViewById(2131361952, view) as TextView?
        if (confirmButton != null) {
            id = 2131362404
            val closeImage = ViewUtils.findChildViewById(2131362404, view) as ImageView?
            if (closeImage != null) {
                id = 2131363235
                val contentText = ViewUtils.findChildViewById(2131363235, view) as TextView?
                if (contentText != null) {
                    id = 2131363262
                    val titleText = ViewUtils.findChildViewById(2131363262, view) as CJBoldTextView?
                    if (titleText != null) {
                        return RefundDialogBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Outside touches are ignored, so the dialog stays up until btnConfirm is pressed or it is
        // closed some other way.
        setCanceledOnTouchOutside(false)
        (binding as RefundDialogBinding).btnConfirm.setOnClickListener {
            this.dismiss()
        }
    }
}
