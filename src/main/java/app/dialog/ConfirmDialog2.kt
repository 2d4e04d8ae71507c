/*
 * Builds a notice dialog owned by a goods detail screen. getViewBinding inflates the layout and
 * looks up five TextViews one after another. It binds the layout only when all five are present;
 * otherwise it fails with the resource name of the first missing id. An owner can attach an
 * OnActionListener, and initData sets up nothing.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.goods.GoodsDetailActivity
import binding.NoticeDialogBinding
import utils.ViewUtils

class ConfirmDialog2(
    mContext: GoodsDetailActivity
) : BaseDialog<NoticeDialogBinding>(mContext) {

    /**
     * Callback the owner may set; while it is null, nobody is notified.
     */
    var listener: OnActionListener? = null

    interface OnActionListener {
        fun onAction()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getViewBinding(): NoticeDialogBinding {
        // A null parent with attachToRoot false means the root's layout params are not resolved
        // against a parent here.
        val view: View = layoutInflater.inflate(2131558554, null, false)
        // Each required view is looked up in turn; the first missing id is reported
        var missingId = 2131361945
        val cancelView = ViewUtils.findChildViewById(2131361945, view) as TextView?
        if (cancelView != null) {
            missingId = 2131361947
            val confirmView = ViewUtils.findChildViewById(2131361947, view) as TextView?
            if (confirmView != null) {
                missingId = 2131363242
                val messageView = ViewUtils.findChildViewById(2131363242, view) as TextView?
                if (messageView != null) {
                    missingId = 2131363283
                    val hintView = ViewUtils.findChildViewById(2131363283, view) as TextView?
                    if (hintView != null) {
                        missingId = 2131363317
                        if ((ViewUtils.findChildViewById(2131363317, view) as TextView?) != null) {
                            // Reached only after all five lookups succeed; bind works on the same
                            // inflated view.
                            return NoticeDialogBinding.bind(view)
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its package:type/entry form for the message,
        // and throws Resources.NotFoundException if the id is unknown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
