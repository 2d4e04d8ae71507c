/*
 * Displays a home-screen notice that neither the back key nor an outside touch can cancel. It
 * closes through the close image, or when another handler such as MessageDetailClick calls dismiss
 * on it. getViewBinding requires eight children before binding, and initData sets the cancel rule
 * and the close handler.
 */
package app.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.HomeNoticeDialogBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.home.HomeActivity
import app.ui.setThrottledClickListener
import utils.ViewUtils

class HomeNoticeDialog(context: HomeActivity) : BaseDialog<ViewBinding>(context) {
    // Binds the required child views; a missing one is reported by its resource name.
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558690, null, false)
        // Only imgClose, titleText and contentText are kept in locals; the other five IDs are
        // checked for presence and their results dropped, yet any of them missing still stops the
        // binding.
        var id = 2131362254
        val imgClose = ViewUtils.findChildViewById(2131362254, view) as ImageView?
        if (imgClose != null) {
            id = 2131362270
            if ((ViewUtils.findChildViewById(2131362270, view) as ImageView?) != null) {
                id = 2131362271
                if ((ViewUtils.findChildViewById(2131362271, view) as ImageView?) != null) {
                    id = 2131362558
                    if ((ViewUtils.findChildViewById(2131362558, view) as LinearLayout?) != null) {
                        id = 2131362563
                        if ((ViewUtils.findChildViewById(2131362563, view) as ConstraintLayout?) != null) {
                            id = 2131362981
                            val titleText = ViewUtils.findChildViewById(2131362981, view) as TextView?
                            if (titleText != null) {
                                id = 2131363108
                                val contentText =
                                    ViewUtils.findChildViewById(2131363108, view) as TextView?
                                if (contentText != null) {
                                    id = 2131363240
                                    if ((ViewUtils.findChildViewById(2131363240, view) as TextView?) != null) {
                                        return HomeNoticeDialogBinding.bind(view)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each check sets id first, so it holds the ID of the lookup that failed and the message
        // points at the exact missing child.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Dialog.setCancelable(false) blocks both the back key and outside touches, leaving
        // imgClose as the built-in way out.
        setCancelable(false)
        (binding as HomeNoticeDialogBinding).imgClose.setThrottledClickListener {
            dismiss()
        }
    }
}
