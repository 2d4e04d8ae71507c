/*
 * Two view helpers: a click listener that forwards every click unchanged, and a two-cycle
 * horizontal shake of 18 pixels lasting 300ms.
 */
package app.ui

import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.RadioButton

fun View.setThrottledClickListener(click: (View) -> Unit) {
    setOnClickListener { click(it) }
}

fun shake(view: RadioButton) {
    val shake = TranslateAnimation(0f, 18f, 0f, 0f)
    shake.duration = 300
    shake.interpolator = CycleInterpolator(2f) // 这里可以调整振动次数
    view.startAnimation(shake)
}
