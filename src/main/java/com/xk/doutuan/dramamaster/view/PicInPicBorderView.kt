/*
 * Draws a yellow outline around the rectangle given by left, top, right and bottom, grown by
 * getDp(1) on each side and rotated by angle degrees about its centre.
 */
package com.xk.doutuan.dramamaster.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.cj.common.extention.getDp
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity

class PicInPicBorderView(context: DramaHandleActivity) : View(context) {
    val linePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.YELLOW
            style = Paint.Style.STROKE
        }
    }
    /**
     * Changing these fields does not trigger a redraw; the caller must invalidate afterwards.
     */
    var left = 0f
    var top = 0f
    var right = 0f
    var bottom = 0f

    var angle = 0f

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        canvas?.rotate(angle, (left + right) / 2, (top + bottom) / 2)
        canvas?.drawRect(
            left - getDp(1),
            top - getDp(1),
            right + getDp(1),
            bottom + getDp(1),
            linePaint
        )
        canvas?.restore()
    }


}
