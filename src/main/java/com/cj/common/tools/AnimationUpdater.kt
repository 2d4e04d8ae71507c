/*
 * Drives a DramaSwitchView's colors from a ValueAnimator: on every frame the animated fraction,
 * from 0 to 1, blends three color pairs through the view's argbEvaluator, so the ON label, the
 * background and the slider change in step.
 */
package com.cj.common.tools

import android.animation.ValueAnimator
import android.graphics.Color

import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.view.DramaSwitchView

/**
 * target is a DramaSwitchView (kinds 0 and 1 were a window helper and a view this app does not
 * have). A mismatched target throws ClassCastException.
 */
class AnimationUpdater(val kind: Int, val target: Any) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val target = target as DramaSwitchView

        CJLog.i("滑块value:" + valueAnimator.animatedFraction + "," + valueAnimator.animatedValue)
        // The label goes from white at fraction 0 to #271F20 at fraction 1.
        target.text_ON.setTextColor(
            target.argbEvaluator.evaluate(
                valueAnimator.animatedFraction, Color.parseColor("#FFFFFF"),
                Color.parseColor("#271F20")
            ) as Int
        )
        val p3 =
            target.argbEvaluator.evaluate(
                valueAnimator.animatedFraction, Color.parseColor("#FFFFFF"),
                Color.parseColor("#D8D8D8")) as Int
        target.rootDrawable.setColor(p3)
        // The slider moves the opposite way to the background, from #F62056 at fraction 0 to white
        // at fraction 1.
        val p2 = target.argbEvaluator.evaluate(
            valueAnimator.animatedFraction,
            Color.parseColor("#F62056"),
            Color.parseColor("#FFFFFF"),
        ) as Int
        target.slideDrawable.setColor(p2)
    }
}
