/*
 * Drives a DramaSwitchView's colors from a ValueAnimator. On every frame it logs the progress and
 * then blends three color pairs with the view's argbEvaluator. The label text, the root drawable
 * and the slide drawable are each blended. A fraction of 0 gives the first color of each pair and
 * 1 gives the second.
 */
package app.lannemex.click

import android.animation.ValueAnimator
import android.graphics.Color
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.view.DramaSwitchView

class SwitchAnimatorListener(private val switchView: DramaSwitchView): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = switchView.run {
        CJLog.i("滑块value:${animation.animatedFraction},${animation.animatedValue}")
        // Blends by animatedFraction, not animatedValue, so the colors follow animation progress
        // whatever range the animator uses; a fraction of 0.5 yields the midpoint of each pair.
        text_ON.setTextColor(argbEvaluator.evaluate(animation.animatedFraction,Color.parseColor("#271F20"),Color.parseColor("#FFFFFF")) as Int)
        rootDrawable.setColor(argbEvaluator.evaluate(animation.animatedFraction,Color.parseColor("#D8D8D8"),Color.parseColor("#FFFFFF")) as Int)
        slideDrawable.setColor(argbEvaluator.evaluate(animation.animatedFraction,Color.parseColor("#FFFFFF"),Color.parseColor("#F62056")) as Int)
    }
}
