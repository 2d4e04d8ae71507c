/*
 * Cycles through a list of strings in a TextSwitcher, sliding each new line up from below while
 * the old one fades and slides up. create stores the list, builds the animations and the text view
 * factory, shows the first entry and starts a runnable that calls nextView every delayTime
 * milliseconds. current is shared by that runnable and the click listener, which reports the entry
 * currently shown. The runnable is removed when the view leaves the window and posted again on
 * reattach if the rotation was running.
 */
package com.cj.common.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import com.cj.common.R
import com.cj.common.tools.DensityUtils

class CJTextSwitcher @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    TextSwitcher(context, attributeSet) {
    /**
     * 选定监听器。
     *
     * 选定监听器。<br/>
     *
     */
    interface OnSelectedListener {
       /**
        * 选择。
        *
        * 选择。<br/>
        *
        * @param key 关键
        */
       fun onSelected(key:String)
    }

    var textColor = Color.parseColor("#999999")
    var textSize = 12f
    var keys = mutableListOf<String>()

    fun create(contents:MutableList<String>){
        keys = contents
        current = 0
        createAnim()
        // contents must not be empty, because index 0 is read before any check.
        val view = getItem(contents,current)
        setText(view)
        inAnimation = inAnimationSet
        outAnimation = outAnimationSet
        setOnClickListener {
            // Reads keys when the click happens, so it reports whichever entry nextView last
            // showed.
            onSelectedListener?.onSelected(keys[current])
        }
        start()
    }

    var current:Int = 0
    var animDuration: Long = 800
    /**
     * 延迟时间
     */
    var delayTime: Long = 3000
    /**
     * 切换动画
     */
    var outAnimationSet: AnimationSet? = null
    var inAnimationSet: AnimationSet? = null

    private val handler = object : Handler(context.mainLooper) {
        override fun handleMessage(msg: Message) {
            // Only messages whose what is 0 advance the text; the timed rotation runs through
            // runnable.
            if (msg.what == 0) {
                nextView()
            }
        }
    }
    var onSelectedListener: OnSelectedListener? = null

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.CJTextSwitcher).apply {
            animDuration = getInteger(R.styleable.CJTextSwitcher_cj_ts_anim_duration,1000).toLong()
            delayTime = getInteger(R.styleable.CJTextSwitcher_cj_ts_anim_delayTime,3000).toLong()
            textColor = getColor(R.styleable.CJTextSwitcher_cj_ts_text_color,Color.parseColor("#999999"))
            textSize = getDimension(R.styleable.CJTextSwitcher_cj_ts_text_size,12f)
            recycle()
        }
    }

    private val runnable = object : Runnable {
        override fun run() {
            nextView()
            // Reposts itself, so one post from start keeps the rotation going until stop or detach
            // removes it.
            handler.postDelayed(this, delayTime)
        }
    }

    private var running = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // running stays true here, so onAttachedToWindow can restart the rotation.
        handler.removeCallbacks(runnable)
        super.onDetachedFromWindow()
    }

    private fun createAnim() {
        var height = height
        // Before layout the height is 0, so 96 pixels is used as the slide distance.
        if (height == 0) {
            height = 96
        }
        inAnimationSet = AnimationSet(true)
        outAnimationSet = AnimationSet(true)
        val inAlpha = AlphaAnimation(0.0f, 1.0f)
        val inTranslate = TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
            height.toFloat(), Animation.ABSOLUTE, 0.0f
        )
        inAnimationSet!!.addAnimation(inAlpha)
        inAnimationSet!!.addAnimation(inTranslate)
        inAnimationSet!!.duration = animDuration

        val outAlpha = AlphaAnimation(1.0f, 0.0f)
        val outTranslate = TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
            0.0f, Animation.ABSOLUTE, (-height).toFloat()
        )
        outAnimationSet?.addAnimation(outAlpha)
        outAnimationSet?.addAnimation(outTranslate)
        outAnimationSet?.duration = animDuration
        // A ViewSwitcher holds at most two children and setFactory adds two, so the factory is
        // installed only while fewer than two exist, which lets create run again.
        if (childCount < 2) {
            setFactory {
                val textView =
                    TextView(context)
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
                textView.layoutParams = params
                textView.setTextSize(DensityUtils.px2dp(context,textSize))
                textView.setTextColor(textColor)
                textView.gravity = Gravity.CENTER_VERTICAL
                textView
            }
        }
    }

    private fun getItem(list: MutableList<String>, i: Int): String {
        return list[i]
    }

    /**
     * 开始
     */
    private fun start() {
        // Removing any pending post first keeps repeated start calls from running two rotations at
        // once.
        stop()
        running = true
        handler.postDelayed(runnable, delayTime)
    }

    /**
     * 下一个视图
     */
    fun nextView() {
        if (keys.isNotEmpty()) {
            // Wraps back to the first entry: with 3 keys, current 2 becomes 3 % 3 = 0.
            current = ++current % keys.size
            setText(getItem(keys, current))
        }
    }

    /**
     * 停止
     */
    fun stop() {
        running = false
        // Only removes the pending runnable; current is kept until the next create sets it to 0.
        handler.removeCallbacks(runnable)
    }
}
