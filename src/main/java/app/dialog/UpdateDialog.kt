package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import binding.UpdateDialogBinding
import com.xk.doutuan.R
import com.cj.common.base.BaseDialog
import com.cj.common.view.HWImage
import utils.ViewUtils

/**
 * Update prompt. Close reports cancel() and dismisses. Update reports onConfirm() but leaves the
 * dialog open so progress can be shown.
 */
internal class UpdateDialog(context: Context) : BaseDialog<ViewBinding>(context) {

    interface UpdateListener {
        fun onConfirm()
        fun cancel()
    }

    /**
     * When null, clicks report nothing, but close still dismisses.
     */
    var listener: UpdateListener? = null

    // Binds the required child views; a missing one is reported by its resource name.
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558564, null, false)
        var id = 2131362048
        // The update button is a ProgressBar; showProgress fills it.
        val updateButton = ViewUtils.findChildViewById(2131362048, view) as ProgressBar?
        if (updateButton != null) {
            id = 2131362229
            // This view and the LinearLayout below are checked for presence only and are not kept
            // in the binding.
            if ((ViewUtils.findChildViewById(2131362229, view) as HWImage?) != null) {
                id = 2131362310
                val closeButton = ViewUtils.findChildViewById(2131362310, view) as ImageView?
                if (closeButton != null) {
                    id = 2131362557
                    if ((ViewUtils.findChildViewById(2131362557, view) as LinearLayout?) != null) {
                        // This id comes from the library's R class and must match the id used in
                        // this layout.
                        id = R.id.tv_content
                        val contentText =
                            ViewUtils.findChildViewById(R.id.tv_content, view) as TextView?
                        if (contentText != null) {
                            id = 2131363216
                            val actionText =
                                ViewUtils.findChildViewById(2131363216, view) as TextView?
                            if (actionText != null) {
                                return UpdateDialogBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        (binding as UpdateDialogBinding).updateButton.setOnClickListener {
            // No dismiss here; the caller drives showProgress and resetUpdateButton.
            this.listener?.onConfirm()
        }

        (binding as UpdateDialogBinding).ivClose.setOnClickListener {
            this.listener?.cancel()
            this.dismiss()
        }
    }

    /**
     * Undoes showProgress: re-enables the button and restores the label and drawable background.
     */
    fun resetUpdateButton() {
        (binding as UpdateDialogBinding).updateButton.isEnabled = true
        (binding as UpdateDialogBinding).actionText.text = "立即更新"
        (binding as UpdateDialogBinding).actionText.background =
            ContextCompat.getDrawable(context, 2131230896)
    }

    fun setContent(content: String, cancelable: Boolean) {
        // A non-cancelable dialog also loses its close button, so it cannot be dismissed from the
        // UI here.
        if (cancelable) {
            setCancelable(true)
            (binding as UpdateDialogBinding).ivClose.visibility = View.VISIBLE
        } else {
            setCancelable(false)
            (binding as UpdateDialogBinding).ivClose.visibility = View.GONE
        }
        (binding as UpdateDialogBinding).tvContent.text = content
    }

    /**
     * Disables the button so further taps do not call onConfirm again. Progress 42 shows "42%".
     */
    fun showProgress(progress: Int) {
        (binding as UpdateDialogBinding).updateButton.isEnabled = false
        (binding as UpdateDialogBinding).updateButton.setProgress(progress)
        (binding as UpdateDialogBinding).actionText.text = "$progress%"
        (binding as UpdateDialogBinding).actionText.setBackgroundColor(
            ContextCompat.getColor(
                context,
                2131099963
            )
        )
    }
}
