/*
 * Draws a horizontal slider with a gray track, a red part filled from the left end to the thumb, a
 * white circular thumb, and the progress as a whole percent above it. The thumb centre,
 * currentThumbPosition, is the only state that onDraw reads. onTouchEvent changes it only for a
 * gesture that began close to the thumb, clamps it to the track and redraws. Track and thumb are
 * centred thumbSize/2 + 22dp below the top, and the text baseline sits 12dp down.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cj.common.extention.getDp
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class SingleDirectionSeekBar(context: Context, attributeSet: AttributeSet?) :
    View(context, attributeSet, 0) {


    val backgroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY } }
    val thumbPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE } }
    val progressPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED } }
    val numPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = getDp(12).toFloat()
        }
    }
    val thumbSize = getDp(16)
    val seekBarHeight = getDp(4)
    /**
     * Thumb centre x in pixels, kept between thumbSize/2 and measuredWidth - thumbSize/2; it
     * starts at the left end, which is 0 percent.
     */
    var currentThumbPosition = thumbSize / 2

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The track is inset by the thumb radius at both ends so the thumb circle stays inside the
        // view.
        canvas?.drawRoundRect(
            thumbSize / 2f,
            (thumbSize - seekBarHeight) / 2f + getDp(22),
            measuredWidth - thumbSize / 2f,
            (thumbSize + seekBarHeight) / 2f + getDp(22),
            getDp(2).toFloat(), getDp(2).toFloat(), backgroundPaint
        )
        canvas?.drawRoundRect(
            thumbSize / 2f,
            (thumbSize - seekBarHeight) / 2f + getDp(22),
            currentThumbPosition.toFloat(),
            (thumbSize + seekBarHeight) / 2f + getDp(22),
            getDp(2).toFloat(), getDp(2).toFloat(), progressPaint
        )

        canvas?.drawCircle(
            currentThumbPosition.toFloat(),
            thumbSize / 2f + getDp(22),
            thumbSize / 2f,
            thumbPaint
        )
        // Percent of the usable track: with a 1000 px width and a 48 px thumb the range is 952 px,
        // so position 500 gives (500 - 24) / 952 * 100, shown as 50.
        val text = ((abs(
            currentThumbPosition - thumbSize / 2
        ).toFloat() / (measuredWidth - thumbSize)) * 100).toInt().toString()
        var numRect = Rect()
        numPaint.getTextBounds(text, 0, text.length, numRect)
        // Text is centred over the thumb unless its right half would pass the view's right edge;
        // then it is right-aligned 2dp from that edge.
        if (currentThumbPosition + numRect.width() / 2 < measuredWidth) {
            canvas?.drawText(
                text,
                currentThumbPosition.toFloat() - numRect.width() / 2,
                getDp(12).toFloat(),
                numPaint
            )
        } else {
            canvas?.drawText(
                text,
                measuredWidth.toFloat() - numRect.width() - getDp(2),
                getDp(12).toFloat(),
                numPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    var seekFlag: Boolean = false
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Hit test: the press counts if it lies within the thumb radius plus 20dp of the
                // thumb centre, a wider target than the drawn thumb.
                seekFlag =
                    sqrt(
                        ((currentThumbPosition).toDouble() - event.x).pow(2.0) + ((thumbSize / 2 + getDp(
                            22
                        )).toDouble() - event.y).pow(
                            2.0
                        )
                    ) <= (thumbSize / 2 + getDp(20))
            }
            MotionEvent.ACTION_MOVE -> {
                currentThumbPosition = if (seekFlag) {

                    // Clamp, e.g. a 1000 px view with a 48 px thumb keeps the centre between 24
                    // and 976.
                    if (event.x < thumbSize / 2) thumbSize / 2
                    else if (event.x > measuredWidth - thumbSize / 2)
                        measuredWidth - thumbSize / 2
                    else event.x.toInt()

                } else currentThumbPosition

                if (seekFlag) invalidate()
            }
            MotionEvent.ACTION_UP -> {
                seekFlag = false
            }
        }
        // Returning true keeps MOVE and UP events coming after DOWN.
        return true
    }


    // 监听器不会被保存，读取时始终为 null
    var updateProgressListener: ProgressListener?
        get() = null
        set(value) {}

    interface ProgressListener
}
