/*
 * Builds a titled dialog with an HTML body, a caller-defined action button and a close button.
 * getViewBinding inflates the layout and requires four child views. initData lets tvClose dismiss.
 * setContent sets the title, body and button text and gives tvAction the caller's listener. There
 * is no image close control, so tvClose is the only built-in way to close the dialog.
 */
package dialog.prompt

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ContentDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

/**
 * activity!! throws NullPointerException at construction when null is passed.
 */
class ContentDialog(activity: DCBaseActivity<*>?) : BaseDialog<ContentDialogBinding>(activity!!) {

    override fun getViewBinding(): ContentDialogBinding {
        val view = layoutInflater.inflate(2131558540, null, false)
        // 逐个查找必需的子视图，缺少时抛出异常并给出资源名
        var id = 2131361952
        val tvAction = ViewUtils.findChildViewById(2131361952, view) as TextView?
        if (tvAction != null) {
            id = 2131361953
            val tvClose = ViewUtils.findChildViewById(2131361953, view) as TextView?
            if (tvClose != null) {
                id = R.id.tv_title
                val tvTitle = ViewUtils.findChildViewById(R.id.tv_title, view) as TextView?
                if (tvTitle != null) {
                    id = 2131363288
                    val tvContent = ViewUtils.findChildViewById(2131363288, view) as TextView?
                    if (tvContent != null) {
                        // The root must be a ConstraintLayout, or the cast throws
                        // ClassCastException.
                        return ContentDialogBinding(view as ConstraintLayout, tvAction, tvClose, tvTitle, tvContent)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false)
        binding.tvClose.setOnClickListener {
            dismiss()
        }
    }

    fun setContent(
        titleTxt: String?, content: String?,
        buttonTxt: String?, listener: View.OnClickListener? = null) {
        // With the default null, tvAction loses any earlier listener and does nothing; a supplied
        // listener does not dismiss unless it calls dismiss itself.
        binding.tvAction.setOnClickListener(listener)
        binding.tvTitle.text = titleTxt
        // content is rendered as HTML, so tags in it take effect instead of appearing literally.
        binding.tvContent.text =Html.fromHtml(content)
        binding.tvAction.text = buttonTxt
    }

}
