/*
 * A confirmation dialog with confirm, cancel and close controls; only confirm reports back,
 * through OnConfirmListener. getViewBinding checks nine required children before binding. initData
 * makes each control dismiss the dialog, and confirm then calls the listener. title reads and
 * writes the bound tvAmount text, and btnGone hides the button bar and the close icon.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ThreeButtonBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import utils.ViewUtils

class ThreeButtonDialog(context: Context) : BaseDialog<ThreeButtonBinding>(context){

    /**
     * The lookups run in a fixed order, and missingId holds the id under test so the error message
     * names the first absent view.
     */
    override fun getViewBinding(): ThreeButtonBinding {
        val view = layoutInflater.inflate(2131558551, null, false)
        // 缺少控件时用于报错的 id
        var missingId = 2131361947
        val tvCancel = ViewUtils.findChildViewById(2131361947, view) as TextView?
        if (tvCancel != null) {
            missingId = 2131362310
            val ivClose = ViewUtils.findChildViewById(2131362310, view) as ImageView?
            if (ivClose != null) {
                missingId = 2131362444
                if ((ViewUtils.findChildViewById(2131362444, view) as RelativeLayout?) != null) {
                    missingId = 2131362464
                    if ((ViewUtils.findChildViewById(2131362464, view) as RelativeLayout?) != null) {
                        missingId = 2131362880
                        if (ViewUtils.findChildViewById<View>(2131362880, view) != null) {
                            missingId = 2131363080
                            val titleView = ViewUtils.findChildViewById(2131363080, view) as CJBoldTextView?
                            if (titleView != null) {
                                missingId = 2131363089
                                val tvConfirm = ViewUtils.findChildViewById(2131363089, view) as TextView?
                                if (tvConfirm != null) {
                                    missingId = 2131363283
                                    if ((ViewUtils.findChildViewById(2131363283, view) as TextView?) != null) {
                                        missingId = R.id.tv_title
                                        if ((ViewUtils.findChildViewById(R.id.tv_title, view) as TextView?) != null) {
                                            return ThreeButtonBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Outside taps do not cancel. After btnGone hides the controls, an outside tap cannot
        // close the dialog either.
        setCanceledOnTouchOutside(false)

        binding.tvConfirm.setOnClickListener {
            // Dismissed first, so the callback runs with the dialog already closing.
            dismiss()
            listener?.onConfirm()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * When null, confirm only closes the dialog.
     */
    var listener : OnConfirmListener? = null

    /** The dialog's title line (JVM names apart from Dialog.setTitle). */
    @get:JvmName("getTitleText") @set:JvmName("setTitleText")
    var title: CharSequence
        get() = binding.tvAmount.text
        set(value) { binding.tvAmount.text = value }

    /** Leaves only the title: no buttons while a request runs. */
    fun btnGone() {
        binding.buttonBar.visibility = android.view.View.GONE
        binding.ivClose.visibility = android.view.View.GONE
    }

    companion object{
        const val DEFAULT_CODE = 0
    }

    interface OnConfirmListener{
        fun onConfirm()
    }

}
