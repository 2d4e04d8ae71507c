/*
 * Shows a titled notice with an HTML body and one button that closes it by default. getViewBinding
 * inflates the layout and requires four child views. initData makes ivClose and tvAction dismiss.
 * setContent fills the texts and, only when a listener is given, replaces tvAction's handler with
 * it. A View keeps a single click listener, so whichever of initData and setContent sets
 * tvAction's listener last decides what the button does.
 */
package dialog.prompt

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.PromptDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import utils.ViewUtils

class PromptDialog(context: Context) : BaseDialog<PromptDialogBinding>(context) {
    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun getViewBinding(): PromptDialogBinding {
        val view = layoutInflater.inflate(2131558559, null, false)
        // 逐个查找必需的子视图，缺少时抛出异常并给出资源名
        var id = 2131361952
        val tvAction = ViewUtils.findChildViewById(2131361952, view) as TextView?
        if (tvAction != null) {
            id = 2131362310
            val ivClose = ViewUtils.findChildViewById(2131362310, view) as ImageView?
            if (ivClose != null) {
                id = R.id.tv_title
                val tvTitle = ViewUtils.findChildViewById(R.id.tv_title, view) as TextView?
                if (tvTitle != null) {
                    id = 2131363288
                    val tvContent = ViewUtils.findChildViewById(2131363288, view) as TextView?
                    if (tvContent != null) {
                        // The binding takes ivClose first and the root last.
                        return PromptDialogBinding(ivClose, tvAction, tvTitle, tvContent, view as ConstraintLayout)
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
        binding.ivClose.setOnClickListener {
           dismiss()
        }

        binding.tvAction.setOnClickListener {
            dismiss()
        }
    }

    /**
     * subTitle and btnText are non-null types, so Kotlin callers must pass strings; only titleTxt
     * may be null.
     */
    fun setContent(
        titleTxt: String?, subTitle: String,
        btnText: String,
        listener: View.OnClickListener? = null) {
        if (listener != null) { //处理一下，如果是null，就不重写点击事件
            binding.tvAction.setOnClickListener(listener)
        }

        binding.tvTitle.text = titleTxt
        // subTitle is parsed as HTML, so markup in it is rendered.
        binding.tvContent.text = Html.fromHtml(subTitle)
        binding.tvAction.text = btnText
    }

}
