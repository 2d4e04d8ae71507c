/*
 * A drawn horizontal slider that reports a fraction from 0 to 1. onDraw paints a grey track, a red
 * fill up to the thumb, a white round thumb and a text label from getProgressValue, and
 * onTouchEvent moves the thumb by dragging. All of its state is the thumb's x centre in
 * currentThumbPosition, kept between thumbSize / 2 and measuredWidth - thumbSize / 2, and the
 * progress property converts this to and from a fraction. A drag reports each move through
 * onProgressChanged and the finger lift through release, and setting progress from code also calls
 * onProgressChanged.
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
import kotlin.math.pow
import kotlin.math.sqrt

class NormalSeekBar(context: Context, set: AttributeSet?) : View(context, set) {
    val backgroundPaint by lazy { Paint().apply { isAntiAlias = true; color = Color.GRAY } }
    val thumbPaint by lazy { Paint().apply { isAntiAlias = true; color = Color.WHITE } }
    val progressPaint by lazy { Paint().apply { isAntiAlias = true; color = Color.RED } }
    val numPaint by lazy { Paint().apply { isAntiAlias = true; color = Color.WHITE } }
    val thumbSize = getDp(16)
    val seekBarHeight = getDp(3)
    /**
     * X pixel of the thumb centre, which starts at the left end, that is at progress 0.
     */
    var currentThumbPosition = (thumbSize / 2)
    /**
     * Turns the 0 to 1 fraction into the label text; the default prints the raw float.
     */
    var getProgressValue: (Float) -> String = { it.toString() }
    var updateProgressListener: UpdateProgressListener? = null
    /**
     * True only while a drag that began near the thumb is under way.
     */
    var seekFlag = false

    var progress: Float
        get() {
            val newPosition = currentThumbPosition
            // Maps the thumb centre onto the usable span. With thumbSize 32 and a measured width
            // of 332 the span is 300, so a centre at 166 gives (166 - 16) / 300 = 0.5.
            return (newPosition - thumbSize / 2) / (measuredWidth - thumbSize).toFloat()
        }
        set(value) {
            // The inverse of the getter, truncated to a whole pixel, so progress read back may
            // differ slightly from the value set.
            currentThumbPosition = ((thumbSize / 2) + (measuredWidth - thumbSize) * value).toInt()
            updateProgressListener?.onProgressChanged(value)
            invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRoundRect(
            (thumbSize / 2).toFloat(),
            (measuredHeight / 2 - seekBarHeight / 2).toFloat(),
            measuredWidth - thumbSize / 2f,
            (measuredHeight / 2 + seekBarHeight / 2).toFloat(),
            getDp(2).toFloat(),
            getDp(2).toFloat(),
            backgroundPaint
        )

        canvas?.drawRoundRect(
            (thumbSize / 2).toFloat(),
            (measuredHeight / 2 - seekBarHeight / 2).toFloat(),
            currentThumbPosition.toFloat(),
            (measuredHeight / 2 + seekBarHeight / 2).toFloat(),
            getDp(2).toFloat(),
            getDp(2).toFloat(),
            progressPaint
        )

        canvas?.drawCircle(
            currentThumbPosition.toFloat(),
            measuredHeight / 2.toFloat(),
            thumbSize / 2f,
            thumbPaint
        )
        val showText = getProgressValue.invoke(progress)
        val textRect = Rect()
        numPaint.getTextBounds(showText, 0, showText.length, textRect)
        // keep the value text inside the view at both ends of the track
        if (currentThumbPosition.toFloat() - textRect.width() / 2 < 0) {
            canvas?.drawText(
                showText,
                0f,
                measuredHeight / 2f - textRect.height() - getDp(2),
                numPaint
            )
        } else if (currentThumbPosition.toFloat() + textRect.width() / 2 > measuredWidth) {
            // At the right end the text is drawn ending 5 px short of the view's edge, not centred
            // on the thumb.
            canvas?.drawText(
                showText,
                measuredWidth - textRect.width().toFloat() -5,
                measuredHeight / 2f - textRect.height() - getDp(2),
                numPaint
            )
        } else {
            canvas?.drawText(
                showText,
                currentThumbPosition.toFloat() - textRect.width() / 2,
                measuredHeight / 2f - textRect.height() - getDp(2),
                numPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // dragging starts only when the touch lands near the thumb
                event?.also {
                    val centerX = currentThumbPosition
                    // The hit centre's y is a fixed thumbSize / 2 plus getDp(22), not the view's
                    // vertical middle. A touch counts if it lies within the thumb radius plus
                    // getDp(20) of that centre.
                    val centerY = (thumbSize / 2) + getDp(22)
                    val radius = thumbSize / 2
                    seekFlag =
                        sqrt((it.x.toDouble() - centerX).pow(2.0) + (it.y.toDouble() - centerY)
                            .pow(2.0)) <= radius + getDp(20)
                }

            }

            MotionEvent.ACTION_UP -> {
                seekFlag = false
                updateProgressListener?.release()
            }

            MotionEvent.ACTION_MOVE -> {
                if (seekFlag) {
                    event?.also {
                        // Clamps the finger x to the same range the thumb is drawn in, so the
                        // fraction reported here stays within 0 to 1.
                        val newPosition = when {
                            it.x < thumbSize / 2 -> (thumbSize / 2)
                            it.x > measuredWidth - thumbSize / 2 -> (measuredWidth - thumbSize / 2)
                            else -> it.x.toInt()
                        }
                        currentThumbPosition = newPosition
                        updateProgressListener?.onProgressChanged((newPosition - thumbSize / 2) / (measuredWidth - thumbSize).toFloat())
                        invalidate()
                    }
                }
            }
        }
        // Because every event is consumed, ACTION_DOWN included, the view goes on to receive the
        // MOVE and UP events that follow.
        return true
    }

    interface UpdateProgressListener {
        fun onProgressChanged(progress: Float)
        fun release()
    }
}
