/*
 * Shows how many times a feature has been used against its daily limit. showUsage writes the used
 * count and a two-line notice that ends with the limit. initData makes cancel dismiss the dialog
 * and hands confirm to the optional listener.
 */
package app.dialog

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.UsageLimitDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

internal class UsageLimitDialog(mContext: DCBaseActivity<*>) : BaseDialog<ViewBinding>(mContext) {

    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * If this is null the confirm button does nothing; when it is set, onConfirm runs but the
     * dialog is not dismissed, so the listener must close it if needed.
     */
    var listener: ConfirmListener? = null

    /**
     * 显示使用次数上限提示，提示的第一行加粗
     * @param used 已使用次数
     * @param limit 上限次数
     */
    @SuppressLint("SetTextI18n")
    fun showUsage(used: Int, limit: Int) {
        (binding as UsageLimitDialogBinding).tvTitle.text = "您已使用${used}次"
        val tail = "若您购买过素材，更换后无法找回，请知悉\n该功能每日最多可用${limit}次"
        val text = tail
        val span = SpannableStringBuilder(text)
        val start = 0
        // 19 is the length of the first line, so with the end index exclusive the bold covers
        // indices 0 to 18 and stops at the newline; rewording that line means changing this
        // number.
        val end = 19
        span.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        (binding as UsageLimitDialogBinding).titleView.text = span
    }

    // Binds the required child views; a missing one is reported by its resource name.
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558528, null, false)
        // The fourth ID resolves through the imported R rather than a raw number; id still names
        // whichever required view is missing.
        var id = 2131361947
        val confirmButton = ViewUtils.findChildViewById(2131361947, view) as TextView?
        if (confirmButton != null) {
            id = 2131363094
            val cancelButton = ViewUtils.findChildViewById(2131363094, view) as TextView?
            if (cancelButton != null) {
                id = 2131363283
                val rulesText = ViewUtils.findChildViewById(2131363283, view) as TextView?
                if (rulesText != null) {
                    id = R.id.tv_title
                    val usedText = ViewUtils.findChildViewById(R.id.tv_title, view) as CJBoldTextView?
                    if (usedText != null) {
                        return UsageLimitDialogBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Outside touches are ignored, so the dialog closes through tvCancel or through whatever
        // the confirm listener does.
        setCanceledOnTouchOutside(false)
        (binding as UsageLimitDialogBinding).tvCancel.setOnClickListener {
            this.dismiss()
        }
        (binding as UsageLimitDialogBinding).tvConfirm.setOnClickListener {
            this.listener?.onConfirm()
        }
    }
}
