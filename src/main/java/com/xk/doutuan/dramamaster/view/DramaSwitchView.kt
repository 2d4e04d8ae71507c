/*
 * A two-position switch built from an inflated layout: a tap on one of two overlay views slides a
 * knob view sideways with a 200 ms translation animation and reports the new state. A tap on
 * view_off runs animateToOn, and a tap on view_on runs animateToOff. Each of these methods first
 * sets switchState, then starts the animation, then calls switchStateListener at once rather than
 * when the animation ends.
 */
package com.xk.doutuan.dramamaster.view

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cj.common.extention.getDp
import com.xk.doutuan.dramamaster.R

class DramaSwitchView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    lateinit var text_ON: TextView
    lateinit var text_OFF: TextView
    lateinit var view_slide: View
    lateinit var view_root: View
    lateinit var view_on: View
    lateinit var view_off: View
    var switchStateListener: SwitchStateListener? = null
    /**
     * Holds OFF_STATE (0) or 1 for on, and only the two animate methods change it.
     */
    var switchState = OFF_STATE

    val argbEvaluator by lazy { ArgbEvaluator() }

    lateinit var rootDrawable: GradientDrawable
    lateinit var slideDrawable: GradientDrawable

    companion object {
        const val OFF_STATE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_view_switch, this)
        text_ON = findViewById(R.id.text3)
        text_OFF = findViewById(R.id.text2)
        view_slide = findViewById(R.id.viewSlide)
        view_root = findViewById(R.id.viewRoot)
        view_on = findViewById(R.id.view3)
        view_off = findViewById(R.id.view2)
        view_on.setOnClickListener { animateToOff() }
        view_off.setOnClickListener { animateToOn() }
        // Both casts throw ClassCastException if the layout backgrounds are not GradientDrawable
        // shapes.
        rootDrawable = view_root.background as GradientDrawable
        slideDrawable = view_slide.background as GradientDrawable
    }

    fun animateToOff() {
        switchState = OFF_STATE
        // The animation always runs from the far-right offset back to 0, wherever the knob is at
        // the time. With a measured width of 300 and getDp values of 8 and 86, it starts at 300 -
        // 16 - 86 = 198.
        val animator = ObjectAnimator.ofFloat(
            view_slide,
            "translationX",
            (measuredWidth.toFloat() - getDp(4) * 2 - getDp(43)),
            0.0f
        )
        animator.duration = 200
        animator.addUpdateListener { invalidate() }
        animator.start()
        switchStateListener?.onSwitchStateChanged(false)
    }


    fun animateToOn() {
        switchState = 1
        val animator =
            ObjectAnimator.ofFloat(
                view_slide,
                "translationX",
                0.0f,
                (measuredWidth.toFloat() - getDp(4) * 2 - getDp(43))
            )
        animator.setDuration(200);
        animator.addUpdateListener { invalidate() };
        animator.start()
        switchStateListener?.onSwitchStateChanged(true)
    }

    interface SwitchStateListener {
        fun onSwitchStateChanged(isOn: Boolean)
    }
}
