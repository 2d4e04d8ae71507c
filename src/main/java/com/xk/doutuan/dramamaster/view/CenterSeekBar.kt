/*
 * Draws a horizontal seek bar whose zero sits at the view's centre, with progress from -50 to 50
 * either side of it. `progress` and `currentThumbPosition` are kept in step in both directions:
 * `updateProgress` and `onMeasure` turn progress into a pixel x, and a drag turns the pixel x back
 * into progress. `onDraw` paints the track, a red segment between the centre and the thumb, and
 * the thumb, then writes the value into the popup label. A drag moves the thumb only when the
 * press lands near it, and a popup follows above the thumb until the finger lifts.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.cj.common.extention.dp
import com.xk.doutuan.dramamaster.R
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class CenterSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * `onStartTracking` fires on every ACTION_DOWN, even one away from the thumb.
     * `onProgressChanged` fires on each drag step and from `resetThumb`/`updateProgress`.
     * `release` fires on up or cancel and also after `updateProgress`.
     */
    interface ProgressListener {
        fun onProgressChanged(progress:Int)

        fun release()

        fun onStartTracking()
    }


    val backgroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY } }

    val thumbPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE } }

    val progressPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED } }

    /**
     * The thumb's diameter in pixels. The track and the thumb are both centred vertically on
     * `thumbSize/2`, so everything is drawn in the top `thumbSize` pixels.
     */
    val thumbSize = 15.dp

    val seekBarHeight = 3.dp

    /**
     * X of the thumb centre in pixels; `measuredWidth/2` means progress 0.
     */
    var currentThumbPosition = 0

    /**
     * True only between a down near the thumb and the next up or cancel; ACTION_MOVE is ignored
     * while it is false.
     */
    var seekFlag = false

    var progress:Int = 0


    /**
     * Inflated without a parent, because it becomes the content of `indicatorPop`. `onDraw` keeps
     * the label inside it current.
     */
    var indicatorView: View? =  LayoutInflater.from(getContext()).inflate(R.layout.indicator_layout,
        null
    )

    var tvProgress: TextView? = indicatorView?.findViewById<TextView>(R.id.tv_progress)

    var updateProgressListener: ProgressListener? = null

    fun resetThumb(){
        progress = 0
        // This uses `measuredWidth`, which is 0 before the first measure pass. `onMeasure` then
        // recomputes the position from progress 0.
        currentThumbPosition = measuredWidth/2
        invalidate()
        updateProgressListener?.onProgressChanged(0)

    }

    fun updateProgress(progress:Int){
        this.progress = progress
        // Half-span is `measuredWidth/2 - thumbSize/2`, and 50 progress units cover it. For
        // example, width 300 and thumb 30 give 135px; progress 20 gives 150+54=204, and -20 gives
        // 96.
        currentThumbPosition =
            if (progress > 0){
                (measuredWidth / 2 + progress * (measuredWidth / 2f - thumbSize / 2) / 50).toInt()
            } else {
                (measuredWidth / 2 - abs(this.progress) * (measuredWidth / 2f - thumbSize / 2) / 50).toInt()
            }
        invalidate()
        updateProgressListener?.onProgressChanged(this.progress)
        // A programmatic set ends with `release`, as a finished drag does.
        updateProgressListener?.release()
    }


    init {
        // Property initialisers and init blocks run in declaration order, so `indicatorView`
        // exists here and `indicatorPop` is created after this measure.
        indicatorView?.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED)
    }

    var indicatorPop: PopupWindow? =
        PopupWindow(indicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
//        绘制背景
        canvas?.drawRoundRect(thumbSize/2f ,(thumbSize - seekBarHeight)/2f, (measuredWidth - thumbSize/2f) ,(thumbSize + seekBarHeight)/2f,2.dp.toFloat(),2.dp.toFloat(),backgroundPaint)
//        绘制拖动条进度
        if (currentThumbPosition < measuredWidth / 2){
            // The red segment always runs between the thumb and the centre, on whichever side the
            // thumb is; at exactly the centre nothing is drawn.
            canvas?.drawRoundRect(currentThumbPosition.toFloat() ,(thumbSize - seekBarHeight)/2f, (measuredWidth /2f) ,(seekBarHeight + thumbSize)/2f,2.dp.toFloat(),2.dp.toFloat(),progressPaint)
        } else if (currentThumbPosition > measuredWidth / 2){
            canvas?.drawRoundRect(measuredWidth /2f ,(thumbSize - seekBarHeight)/2f, (currentThumbPosition.toFloat()) ,(seekBarHeight + thumbSize)/2f,2.dp.toFloat(),2.dp.toFloat(),progressPaint)
        }
//        绘制滑动块
        canvas?.drawCircle(currentThumbPosition.toFloat(),thumbSize/2f,thumbSize/2f,thumbPaint)

        // This maps pixels back to progress by truncation. For example, a thumb at 96 with a 135px
        // half-span gives 54/135*50 = 20, shown as "-20". A zero value on the left side is shown
        // as "0", not "-0".
        val text = (abs(currentThumbPosition - measuredWidth / 2) /(measuredWidth / 2f - thumbSize / 2) * 50).toInt().let {
            if (currentThumbPosition < measuredWidth / 2) {
                if (it == 0) it.toString() else "-$it"
            } else {
                it.toString()
            }
        }
        tvProgress?.text = text

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Recomputed on every measure, so progress set before layout lands on the right pixel once
        // the width is known.
        currentThumbPosition =
            if (progress > 0){
                 (measuredWidth/ 2 + progress * (measuredWidth / 2f - thumbSize / 2) / 50).toInt()
            } else {
                (measuredWidth / 2 - abs(progress) * (measuredWidth / 2f - thumbSize / 2) / 50).toInt()
            }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                // Stops parent views from intercepting the rest of the gesture until
                // ACTION_UP/CANCEL releases it.
                parent.requestDisallowInterceptTouchEvent(true)
                // Hit test: the touch must fall within the thumb radius plus 20dp of the thumb
                // centre.
                seekFlag = event?.let {
                    sqrt((it.x.toDouble() - currentThumbPosition).pow(2) + (it.y.toDouble() - thumbSize / 2).pow(
                        2
                    )) <= thumbSize / 2 + 20.dp
                } ?: false

                if (seekFlag){
                    indicatorPop?.let { pop ->
                        pop.contentView.measure(
                            android.view.View.MeasureSpec.UNSPECIFIED,
                            android.view.View.MeasureSpec.UNSPECIFIED)
                        // The x offset centres the popup on the thumb. The y offset lifts it by
                        // the view's height plus the popup's own height plus 4dp, so it sits above
                        // the bar.
                        pop.showAsDropDown(this,(currentThumbPosition.toFloat() - pop.contentView.measuredWidth/2).toInt(),-(this.measuredHeight + pop.contentView.measuredHeight) - 4.dp)
                    }
                }
                updateProgressListener?.onStartTracking()
            }
            MotionEvent.ACTION_MOVE -> {
                if (seekFlag){
                    val finalPos =
                        event?.let {
                            when{
                                // The touch x is clamped to the thumb radius at both ends, so the
                                // thumb stays over the track and progress stays within -50..50.
                                it.x < thumbSize/2 -> thumbSize/2
                                it.x > measuredWidth - thumbSize/2 -> measuredWidth - thumbSize/2

                                else -> it.x.toInt()
                            }
                        } ?: 0
                    currentThumbPosition = finalPos

                    // This is the same pixel-to-progress mapping as in `onDraw`, with the sign
                    // taken from the side of the centre.
                    val progress = (abs(currentThumbPosition - measuredWidth / 2) /(measuredWidth / 2f - thumbSize / 2) * 50).toInt()

                    this.progress = if (currentThumbPosition < measuredWidth / 2) -progress else progress

                    updateProgressListener?.onProgressChanged(this.progress)

                    indicatorPop?.let { pop ->
                        pop.contentView.measure(
                            android.view.View.MeasureSpec.UNSPECIFIED,
                            android.view.View.MeasureSpec.UNSPECIFIED)
                        pop.update(this,(currentThumbPosition.toFloat() - pop.contentView.measuredWidth/2).toInt(),-(this.measuredHeight + pop.contentView.measuredHeight) - 4.dp,-1,-1)
                    }

                    invalidate()
                }

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                seekFlag = false
                updateProgressListener?.release()
                indicatorPop?.dismiss()
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // Consuming every event keeps MOVE and UP events coming to this view after DOWN.
        return true
    }

}
