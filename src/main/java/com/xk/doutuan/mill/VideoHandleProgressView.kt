/*
 * Draws a progress stroke that runs clockwise around the view's border, starting at the top-left
 * corner: along the top, down the right side, back along the bottom and up the left side. Its
 * length is currentProgress times the perimeter. onMeasure stores the size and the perimeter that
 * onDraw uses. Each assignment to currentProgress calls invalidate, so the view redraws at the new
 * length. The stroke is drawn 16 dp wide in an orange colour.
 */
package com.xk.doutuan.mill

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import com.cj.common.extention.dp
import com.cj.common.log.CJLog

@Keep
class VideoHandleProgressView : View {

    // values above 1 are reported as 0.99
    var currentProgress = 0f
        get() {
            return if (field > 1) {
                0.99f
            } else {
                field
            }
        }
        set(value) {
            field = value

            invalidate()
        }

    val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF8F00")
            strokeWidth = 16.dp.toFloat()
            style = Paint.Style.STROKE
        }
    }

    var mWidth: Int = 0
    var mHeight: Int = 0
    var allRange: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)

    /**
     * Worked example for width 100 and height 200, where allRange is 600. At 0.1 the top reaches x
     * 60. At 0.3 the right edge reaches y 80. At 0.6 the bottom reaches x 40. At 0.9 the left edge
     * climbs to y 60.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val path = Path().apply {
            if (currentProgress < mWidth.toFloat()/ allRange) {
                lineTo(allRange * currentProgress, 0f)
            } else {
                // The right edge always ends at (w + h) / (2(w + h)) = 0.5 of the perimeter, so
                // the fixed 0.5 splits the right-edge case from the bottom and left cases for any
                // size.
                if (currentProgress >= 0.5) {
                    if (currentProgress < (mHeight + 2 * mWidth).toFloat() / allRange) {
                        lineTo(mWidth.toFloat(), 0f)
                        lineTo(mWidth.toFloat(), mHeight.toFloat())
                        lineTo(mWidth - (currentProgress * allRange.toFloat() - mWidth - mHeight), mHeight.toFloat())
                    } else {
                        lineTo(mWidth.toFloat(), 0f)
                        lineTo(mWidth.toFloat(), mHeight.toFloat())
                        lineTo(0f, mHeight.toFloat())
                        lineTo(0f, mHeight - (currentProgress * allRange.toFloat() - 2 *mWidth - mHeight))
                    }

                } else {
                    lineTo(mWidth.toFloat(), 0f)
                    lineTo(mWidth.toFloat(), currentProgress * allRange - mWidth)
                }
            }
        }
        canvas?.apply {
            this.drawPath(path, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        mHeight = measuredHeight

        // allRange is the full perimeter that progress fractions are scaled against.
        allRange = 2 * (mWidth + mHeight)
        CJLog.i("with=$mWidth,height=$mHeight")
    }

}
