package app.click2

import android.animation.ValueAnimator
import com.xk.doutuan.source.activity.JoinVideoActivityV2

/**
 * Needs an Int-valued animator and a JoinVideoActivityV2 (kind 0 was a view this app does not
 * have).
 */
class AnimatorUpdateDispatcher(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        when (kind) {
            else -> {
                val activity = target as JoinVideoActivityV2
                // Integer division halves the value and drops the remainder, so 199 becomes 99.
                val progress = (it.animatedValue as Int) / 2
                activity.updateProgress(progress)
            }
        }
    }
}
