/*
 * Base for blocking progress dialogs that inflate a spinner, a message line and a progress line,
 * and refuse back, outside touches and cancelling. initData and show both start the loading
 * animation, and the show methods rewrite the same progress line in count or percent form. Layout,
 * back handling and show are final, so subclasses only add to initData, as
 * MaterialProcessingDialog does.
 */
package app.dialog

import com.xk.doutuan.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.ProgressDialogBinding
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import utils.ViewUtils

open class ProgressBaseDialog(mContext: Context) : BaseDialog<ViewBinding>(mContext) {

    private val context = mContext

    /**
     * A zone above 1 selects the count form, so 3 shows 0/3; 1, 0 or a negative value falls back
     * to 0%.
     */
    fun showInitialProgress(zone: Int) {
        if (zone > 1) {
            (binding as ProgressDialogBinding).actionText.text = "进度: 0/$zone"
        } else {
            (binding as ProgressDialogBinding).actionText.text = "进度: 0%"
        }
    }

    fun setMessage(caption: String) {
        (binding as ProgressDialogBinding).messageText.text = caption
    }

    fun showPercent(count: Int) {
        (binding as ProgressDialogBinding).actionText.text = "进度: $count%"
    }

    fun showProgressCount(count: Int, zone: Int) {
        (binding as ProgressDialogBinding).actionText.text = "进度: $count/$zone"
    }

    fun showVideoPercent(count: Int) {
        (binding as ProgressDialogBinding).messageText.text = "视频处理中: $count%"
    }

    /**
     * Nothing here makes actionText visible again, so after this call the progress methods update
     * a hidden view.
     */
    fun hideProgress() {
        (binding as ProgressDialogBinding).actionText.visibility = View.GONE
    }

    // Back presses are ignored while processing.
    final override fun onBackPressed() {

    }

    // Binds the required child views; a missing one is reported by its resource name.
    final override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558531, null, false)
        var id = 2131362355
        val spinner = ViewUtils.findChildView(2131362355, view) as ImageView?
        if (spinner != null) {
            id = 2131363172
            val messageText = ViewUtils.findChildView(2131363172, view) as CJBoldTextView?
            if (messageText != null) {
                id = 2131363216
                val progressText = ViewUtils.findChildView(2131363216, view) as TextView?
                if (progressText != null) {
                    return ProgressDialogBinding.bind(view)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val theme = AnimationUtils.loadAnimation(context, R.anim.loading_animation)
        (binding as ProgressDialogBinding).spinner.startAnimation(theme)
        // The listener unregisters itself on the first dismiss, so no dismiss listener stays
        // attached after that.
        setOnDismissListener {
            setOnDismissListener(null)
        }
    }

    final override fun show(){
        // The isShowing guard stops a repeated show from restarting the animation; each fresh show
        // reloads it and restarts it on the spinner.
        if(!isShowing){
            super.show()
            val theme = AnimationUtils.loadAnimation(context, R.anim.loading_animation)
            (binding as ProgressDialogBinding).spinner.startAnimation(theme)
        }
    }
}
