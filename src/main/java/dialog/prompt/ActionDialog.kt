/*
 * Builds a titled dialog with an HTML body, one action button and two separate close controls.
 * getViewBinding inflates the layout and requires five child views. initData makes ivClose and
 * tvClose dismiss. setContent fills the title, body and button text and attaches the caller's
 * listener to tvAction. Clicking tvAction never dismisses by itself, so any closing is up to that
 * listener.
 */
package dialog.prompt

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ActionDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import utils.ViewUtils

class ActionDialog(context: Context) : BaseDialog<ActionDialogBinding>(context) {

    override fun getViewBinding(): ActionDialogBinding {
        val view = layoutInflater.inflate(2131558560, null, false)
        // 逐个查找必需的子视图，缺少时抛出异常并给出资源名
        var id = 2131361952
        val tvAction = ViewUtils.findChildViewById(2131361952, view) as TextView?
        if (tvAction != null) {
            id = 2131361953
            val tvClose = ViewUtils.findChildViewById(2131361953, view) as TextView?
            if (tvClose != null) {
                id = 2131362310
                val ivClose = ViewUtils.findChildViewById(2131362310, view) as ImageView?
                if (ivClose != null) {
                    // This lookup takes its ID from the imported R class rather than a literal.
                    id = R.id.tv_title
                    val tvTitle = ViewUtils.findChildViewById(R.id.tv_title, view) as TextView?
                    if (tvTitle != null) {
                        id = 2131363288
                        val tvContent = ViewUtils.findChildViewById(2131363288, view) as TextView?
                        if (tvContent != null) {
                            // The root must be a ConstraintLayout, or the cast throws
                            // ClassCastException.
                            return ActionDialogBinding(view as ConstraintLayout, tvAction, tvClose, ivClose, tvTitle, tvContent)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Touches outside the dialog do not cancel it; only the two close controls do.
        setCanceledOnTouchOutside(false)
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.tvClose.setOnClickListener {
            dismiss()
        }
    }

    fun setContent(
        titleTxt: String?, content: String?,
        buttonTxt: String?, listener: View.OnClickListener? = null
    ) {
        // With the default null, any earlier click listener on tvAction is removed and the button
        // does nothing.
        binding.tvAction.setOnClickListener(listener)
        binding.tvTitle.text = titleTxt
        // content is parsed as HTML, so markup such as <b> or <br> is rendered rather than shown
        // as text.
        binding.tvContent.text = Html.fromHtml(content)
        binding.tvAction.text = buttonTxt
    }

}
