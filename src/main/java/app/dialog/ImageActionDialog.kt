package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import com.xk.doutuan.base.DCBaseActivity
import binding.ImageDialogBinding
import utils.ViewUtils

class ImageActionDialog(
    mContext: DCBaseActivity<*>
) : BaseDialog<ImageDialogBinding>(mContext) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /** Picture shown in the dialog (the puzzle preview's tapped picture). */
    var address: String? = null

    /** Run by the action text before the dialog closes (the puzzle preview deletes its picture). */
    var deleteCallback: (() -> Unit)? = null

    /** Shows the dialog placed by gravity; the anchor and offsets of a popup are not used. */
    fun showAtLocation(anchor: View, gravity: Int, x: Int, y: Int) {
        window?.setGravity(gravity)
        show()
        address?.let { com.bumptech.glide.Glide.with(context).load(it).into(binding.root.findViewById<ImageView>(2131362422)) }
    }

    /** This dialog has no filter action to hide. */
    fun hideFilter() {}

    /**
     * Four views are required. The second and fourth are only checked for existence, while
     * closeIcon and actionText are kept in the binding.
     */
    override fun getViewBinding(): ImageDialogBinding {
        val view: View = layoutInflater.inflate(2131558555, null, false)
        // Each required view is looked up in turn; the first missing id is reported
        var missingId = 2131362310
        val closeIcon = ViewUtils.findChildViewById(2131362310, view) as ImageView?
        if (closeIcon != null) {
            missingId = 2131362422
            if ((ViewUtils.findChildViewById(2131362422, view) as ImageView?) != null) {
                missingId = 2131363094
                val actionText = ViewUtils.findChildViewById(2131363094, view) as TextView?
                if (actionText != null) {
                    missingId = 2131363283
                    if ((ViewUtils.findChildViewById(2131363283, view) as CJBoldTextView?) != null) {
                        return ImageDialogBinding(view as ConstraintLayout, closeIcon, actionText)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData(
        savedInstanceState: Bundle?
    ) {
        // Tapping outside does not close the dialog. closeIcon and actionText are the two ways to
        // dismiss it here.
        setCanceledOnTouchOutside(false)

        binding.closeIcon.setOnClickListener {
            dismiss()
        }

        binding.actionText.setOnClickListener(app.click2.ClickRouter(4, this))
    }

    /** The action text: its callback runs, then the dialog closes. */
    fun applyAction() {
        deleteCallback?.invoke()
        dismiss()
    }
}
