/*
 * Shows a loading dialog that the user cannot close, with a spinning image. getViewBinding
 * inflates the layout and checks for the image, message and title views. initData blocks
 * cancelling, starts the loading animation on ivLoading and registers a dismiss listener that
 * stops it. Nothing here sets the texts or dismisses the dialog, so closing it is left to whoever
 * holds it.
 */
package dialog.prompt

import com.xk.doutuan.R
import android.content.Context
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.AnimatedDialogBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

/**
 * 带动画的弹框
 */
class AnimatedDialog(activity: DCBaseActivity<*>) : BaseDialog<AnimatedDialogBinding>(activity) {

    /**
     * Kept so initData can load the animation with the activity as its context.
     */
    private val mContext: Context = activity

    override fun getViewBinding(): AnimatedDialogBinding {
        val view = layoutInflater.inflate(2131558557, null, false)
        // 逐个查找必需的子视图，缺少时抛出异常并给出资源名
        var id = 2131362355
        val ivLoading = ViewUtils.findChildViewById(2131362355, view) as ImageView?
        if (ivLoading != null) {
            id = 2131363172
            val tvMessage = ViewUtils.findChildViewById(2131363172, view) as TextView?
            if (tvMessage != null) {
                id = 2131363266
                val tvTitle = ViewUtils.findChildViewById(2131363266, view) as TextView?
                if (tvTitle != null) {
                    return AnimatedDialogBinding(view as ConstraintLayout, ivLoading, tvMessage, tvTitle)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        // Together with the line above, neither the back key nor an outside touch closes the
        // dialog; only an explicit dismiss does.
        setCancelable(false)


        val animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation)
        binding.ivLoading.startAnimation(animation)

        // A Dialog holds one dismiss listener, so a later setOnDismissListener call replaces this
        // one and the animation would no longer be cleared on dismiss.
        setOnDismissListener {
            binding.ivLoading.clearAnimation()
        }
    }

}
