/*
 * An SVGA image view that drags itself inside its TransSVGALayout parent and reports its bounds as
 * fractions of the parent's measured size through onDragListener. Model 2 moves on both axes;
 * other models pin x to 0 and move vertically only.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.cj.common.extention.dp
import com.opensource.svgaplayer.SVGAImageView

class TransSVGAView(context: Context, attrs: AttributeSet?, val model:Int) : SVGAImageView(context, attrs) {

    var downX = 0f
    var downY = 0f

    fun interface ViewDragListener {
        fun onDragChanged(left: Float, top: Float, right: Float, bottom: Float)
    }

    var onDragListener: ViewDragListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The parent must be a TransSVGALayout or the cast throws; while it is not draggable the
        // event is left unconsumed.
        if (!(parent as TransSVGALayout).draggable) return false
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // event.x/y are local to this view, which moves with the finger, so the offset
                // from the fixed down point stays the per-move delta.
                x += (event.x - downX)
                y += (event.y - downY)
                // x and y can drop to 12dp minus the view's size, leaving 12dp visible, and rise
                // no higher than the parent's size minus the view's size minus 12dp; the fractions
                // use the clamped values.
                if (model == 2) {
                    if (x < 12.dp - width) x = 12.dp - width.toFloat()
                    if (y < 12.dp - height) y = 12.dp - height.toFloat()
                    if (x > (parent as TransSVGALayout).measuredWidth - width - 12.dp) x =
                        (parent as TransSVGALayout).measuredWidth - width.toFloat() - 12.dp
                    if (y > (parent as TransSVGALayout).measuredHeight - height - 12.dp) y =
                        (parent as TransSVGALayout).measuredHeight - height.toFloat() - 12.dp
                    onDragListener?.onDragChanged(
                        x / (parent as TransSVGALayout).measuredWidth,
                        y / (parent as TransSVGALayout).measuredHeight,
                        (x + width) / (parent as TransSVGALayout).measuredWidth,
                        (y + height) / (parent as TransSVGALayout).measuredHeight
                    )
                } else {
                    x = 0f
                    if (y < 12.dp - height) y = 12.dp - height.toFloat()
                    if (y > (parent as TransSVGALayout).measuredHeight - height - 12.dp) y =
                        (parent as TransSVGALayout).measuredHeight - height.toFloat() - 12.dp
                    onDragListener?.onDragChanged(
                        x / (parent as TransSVGALayout).measuredWidth,
                        y / (parent as TransSVGALayout).measuredHeight,
                        (x + width) / (parent as TransSVGALayout).measuredWidth,
                        (y + height) / (parent as TransSVGALayout).measuredHeight
                    )
                }
                invalidate()
            }
        }

        return true
    }
}
