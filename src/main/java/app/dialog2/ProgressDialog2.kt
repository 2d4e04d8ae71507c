/*
 * Shows a modal progress dialog with a spinning indicator and a "done/total" label. The spin
 * animation starts in initData and is cleared when the dialog is dismissed.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import binding.ProgressDialogBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.dramamaster.R

class ProgressDialog2(context: Context) : BaseDialog<ProgressDialogBinding>(context) {

    fun setProgressText(done: Int, total: Int) {
        val binding = binding as ProgressDialogBinding
        binding.actionText.text = "进度: " + done + "/" + total
    }

    override fun getViewBinding() = ProgressDialogBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        val rotate: Animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation)
        (binding as ProgressDialogBinding).spinner.startAnimation(rotate)
        // Stops the rotation on dismiss so the animation does not keep running while the dialog is
        // hidden.
        this.setOnDismissListener { (binding as ProgressDialogBinding).spinner.clearAnimation() }
    }

    override fun show() {
        // Repeated show calls while the dialog is already visible are ignored.
        if (!isShowing) {
            super.show()
        }
    }
}
