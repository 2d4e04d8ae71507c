package app.click2

import android.animation.ValueAnimator
import com.xk.doutuan.source.activity.JoinVideoActivityV2

/**
 * Kind 0 needs a Float-valued animator and a WrapLayoutHelper. Any other kind needs an Int-valued
 * animator and a JoinVideoActivityV2.
 */
class AnimatorUpdateDispatcher(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        when (kind) {
            0 -> {
                val helper = target as WrapLayoutHelper
                val value = it.animatedValue as Float
                helper.updateAnimatedValue(value)
            }
            else -> {
                val activity = target as JoinVideoActivityV2
                // Integer division halves the value and drops the remainder, so 199 becomes 99.
                val progress = (it.animatedValue as Int) / 2
                activity.updateProgress(progress)
            }
        }
    }
}
