/*
 * Shows a status dialog with a spinning image, a title, a message and an optional action button.
 * One Animation, loaded at construction, is shared: initData starts it on the image, and setImage
 * either stops it to show a still image or starts it again. Callers change the texts and button
 * while the dialog is shown.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import binding.DialogStatusBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity

class StatusDialog(mContext: DCBaseActivity<*>) : BaseDialog<DialogStatusBinding>(mContext) {
    /**
     * 动画
     */
    private val animation: Animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation)

    override fun getViewBinding(): DialogStatusBinding = DialogStatusBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        // With cancelable off and back presses ignored below, the dialog stays open until code
        // dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        binding.ivStatus.startAnimation(animation)
        // Any dismissal stops the spin.
        setOnDismissListener(ContextMenuDismissListener(this, 0))
    }

    override fun onBackPressed() {
        // no-op
    }
    //加载按钮
    fun showButton(title: String, positiveClick: () -> Unit) {
        binding.tvButton.visibility = View.VISIBLE
        binding.tvButton.text = title
        // Each call replaces the previous click listener, and the click does not close the dialog
        // by itself.
        binding.tvButton.setOnClickListener { positiveClick() }
    }

    fun setImage(imgId: Int, cancel: Boolean) {
        if (cancel) {
            // Cancels and detaches whatever animation the view holds, so the new image stays
            // still.
            binding.ivStatus.animation?.cancel()
            binding.ivStatus.clearAnimation()
            binding.ivStatus.setImageResource(imgId)
        } else {
            // Starts the same shared Animation from the beginning, so the spin can resume after a
            // cancelling call.
            binding.ivStatus.startAnimation(animation)
            binding.ivStatus.setImageResource(imgId)
        }
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setMessage(msg: String) {
        binding.tvMessage.text = msg
    }

    companion object {
         const val STATE_NONE = 0
    }
}
