/*
 * Custom horizontal slider whose red fill runs from the defStartThumb value to the thumb, so
 * values can lie on either side of an origin. progress (an integer in minValue..maxValue) and
 * currentThumbPosition (the thumb center in pixels) are kept in step: onMeasure and
 * setProgressInit map value to pixels, while dragging maps pixels to value and notifies
 * SeekBarListener. During a drag, a PopupWindow above the thumb shows the value.
 */
package com.xk.doutuan.dramamaster.view

import android.annotation.SuppressLint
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
import kotlin.math.pow
import kotlin.math.sqrt

class CenterDynamicSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    var progress: Int = 0

    val backgroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY } }

    val thumbSize: Int = 15.dp


    val thumbPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE } }

    val progressPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED } }

    val seekBarHeight: Int = 3.dp

    /**
     * Thumb center in pixels, kept between thumbSize/2 and measuredWidth - thumbSize/2 while
     * dragging.
     */
    var currentThumbPosition: Int = thumbSize / 2

    var minValue: Int = -50
    var maxValue: Int = 50

    /**
     * Last value reported to onProgressChanged, so a drag only notifies when the integer value
     * changes.
     */
    private var lastProgress: Int = 0

    var defStartThumb = 0

    /**
     * True only while a drag that began near the thumb is in progress; ACTION_MOVE does nothing
     * otherwise.
     */
    var seekFlag = false

    var indicatorPop: PopupWindow? = null
    var indicatorView: View? = null
    var tvProgress: TextView? = null

    var updateProgressListener: SeekBarListener? = null

    init {
        // defStartThumb is still 0 here, so progress starts at 0 until setProgressInit is called.
        progress = defStartThumb

        indicatorView = LayoutInflater.from(context).inflate(R.layout.seekbar_indicator_layout, null)
        tvProgress = indicatorView?.findViewById(R.id.tvProgress)
        indicatorView?.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        indicatorPop = PopupWindow(indicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        lastProgress = progress



    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val startX = thumbSize / 2f
        val endX = measuredWidth - thumbSize / 2f
        // The track and the thumb share a vertical center of thumbSize / 2, because centerY is
        // halved wherever it is used.
        val centerY = thumbSize.toFloat()

        canvas?.drawRoundRect(
            startX,
            (centerY - seekBarHeight) / 2,
            endX,
            (centerY + seekBarHeight) / 2,
            2.dp.toFloat(),
            2.dp.toFloat(),
            backgroundPaint
        )

        // Draw progress bar between the default start position and the thumb
        val progressX = (defStartThumb.toFloat() - minValue) / (maxValue - minValue) * (measuredWidth - thumbSize) + thumbSize / 2
        if (currentThumbPosition < progressX) {
            canvas?.drawRoundRect(
                currentThumbPosition.toFloat(),
                (centerY - seekBarHeight) / 2,
                progressX,
                (centerY + seekBarHeight) / 2,
                2.dp.toFloat(),
                2.dp.toFloat(),
                progressPaint
            )
        } else if (currentThumbPosition > progressX) {
            canvas?.drawRoundRect(progressX, (centerY - seekBarHeight) / 2, currentThumbPosition.toFloat(), (centerY + seekBarHeight) / 2, 2.dp.toFloat(), 2.dp.toFloat(), progressPaint)
        }


        // Draw thumb
        canvas?.drawCircle(currentThumbPosition.toFloat(), centerY / 2, thumbSize / 2.toFloat(), thumbPaint)

        // The popup text follows progress because every move ends in invalidate, which redraws the
        // view.
        tvProgress?.text = progress.toString()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Update thumb position based on progress
        val percentProgress = ((progress - minValue).toFloat()) / (maxValue - minValue)
        // Same value-to-pixel mapping as setProgressInit, run again here so that a progress set
        // before layout lands correctly once the width is known; a negative offset is raised to 0.
        val offset = (percentProgress * (measuredWidth - thumbSize)).toInt()
        currentThumbPosition = (if (offset <= 0) 0 else offset) + (thumbSize / 2)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {

                // Only start seeking when the touch lands near the thumb
                seekFlag = if (event != null) {
                    sqrt(
                        (event.x.toDouble() - currentThumbPosition).pow(2.0) + (event.y.toDouble() - thumbSize / 2)
                            .pow(2.0)
                    ) <= (thumbSize / 2) + 40.dp
                } else {
                    false
                }

                // Keeps parents such as scrolling containers from taking over the gesture until
                // ACTION_UP or ACTION_CANCEL.
                parent.requestDisallowInterceptTouchEvent(true)
                if (seekFlag) {
                    val anchorX = currentThumbPosition.toFloat()
                    val tempAnchorView = indicatorPop?.contentView
                    tempAnchorView?.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                    // The negative y offset lifts the popup from below the view to 4 dp above it,
                    // centered horizontally on the thumb.
                    indicatorPop?.showAsDropDown(
                        this,
                        (anchorX - (indicatorPop?.contentView?.measuredWidth!! / 2)).toInt(),
                        -(measuredHeight + (indicatorPop?.contentView?.measuredHeight ?: 0)) - 4.dp
                    )
                }

                // Called on every press, even one that misses the thumb and starts no drag.
                updateProgressListener?.onTouchDown()

            }

            MotionEvent.ACTION_MOVE -> {
                if (seekFlag) {
                    currentThumbPosition = when {
                        // Clamps the thumb to the ends of the track, so progress stays within
                        // minValue..maxValue.
                        event.x < thumbSize / 2 -> thumbSize / 2
                        event.x > measuredWidth - thumbSize / 2 -> measuredWidth - thumbSize / 2
                        else -> event.x.toInt()
                    }



                    val normalizedPosition = (currentThumbPosition - thumbSize / 2.0f) / (measuredWidth - thumbSize)

                    // toInt truncates toward zero. For example, with a track of 22.5..322.5 px and
                    // a range of -50..50, a thumb at 100 gives 0.258 * 100 - 50 = -24.17, which is
                    // reported as -24.
                    progress = (normalizedPosition * (maxValue - minValue) + minValue).toInt()
                    if (lastProgress != progress) {
                        lastProgress = progress
                        updateProgressListener?.onProgressChanged(progress)
                    }

                    val anchorX = currentThumbPosition.toFloat()

                    val tempAnchorView = indicatorPop
                    if (tempAnchorView != null) {
                        tempAnchorView.contentView.measure(
                            MeasureSpec.UNSPECIFIED,
                            MeasureSpec.UNSPECIFIED
                        )
                        indicatorPop?.contentView?.measuredWidth?.let {
                            // Width and height of -1 keep the popup's current size and only move
                            // it along with the thumb.
                            indicatorPop?.update(
                                this,
                                (anchorX - (it / 2)).toInt(),
                                -(measuredHeight + (indicatorPop?.contentView?.measuredHeight ?: 0)) - 4.dp,
                                -1,
                                -1
                            )
                        }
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

        // Always consumes the event, so the rest of the gesture keeps arriving here even when no
        // drag started.
        return true
    }

    fun setProgressInit(value: Int) {
        progress = if (value < minValue) {
            minValue
        } else if (value > maxValue) {
            maxValue
        } else {
            value
        }

        // Syncing lastProgress means the next drag notifies only when the value really changes
        // from this one; this method itself never calls the listener.
        lastProgress = progress

        // Update thumb position based on progress
        val percentProgress = ((progress - minValue).toFloat()) / (maxValue - minValue)
        val offset = (percentProgress * (measuredWidth - thumbSize)).toInt()
        // Before layout, measuredWidth is 0, so this position is provisional until onMeasure
        // recomputes it from progress.
        currentThumbPosition = (thumbSize / 2) + offset

        invalidate()
    }

    /** Back to the start value, without notifying the listener. */
    fun reset() = setProgressInit(defStartThumb)

    /**
     * onProgressChanged fires only during a drag and only for changed values; release fires on
     * ACTION_UP and ACTION_CANCEL.
     */
    interface SeekBarListener {
        // 变为整数的进度
        fun onProgressChanged(progress: Int)

        fun onTouchDown()

        fun release()
    }
}
