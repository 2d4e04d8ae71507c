/*
 * Draws a full-width horizontal band between centerY - verticalOffset and centerY +
 * verticalOffset. It has a line at each edge, a translucent fill, and, while enabled, a handle
 * bitmap near the right end of each line. Touching near a handle resizes the band symmetrically
 * around centerY, and touching inside the band drags it vertically. Each change is reported to
 * SlimLegLocationListener as the band's top and height, both as fractions of the measured height.
 * saveLastPosition and restoreLast share one snapshot, and resetCenter returns the band to the
 * middle with the default half-height of 30dp.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.cj.common.extention.dp
import app.lannemex.click.AmberStrokePaintProvider
import app.lannemex.click.DefaultPaintProvider
import app.lannemex.click.MediumAltIconProvider
import app.lannemex.click.TranslucentGoldPaintProvider
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class SlimLegView(context: Context) : View(context, null, 0) {

    // 0: no drag, 1: resizing via a handle, 2: moving the whole band
    var dragFlag: Int = 0

    /**
     * Band center in pixels; 0 serves as the unset marker checked in onMeasure.
     */
    var centerX: Int = 0
    var centerY: Int = 0
    var lastCenterX: Int = 0
    var lastCenterY: Int = 0

    /**
     * Last touch y stored as an Int, the origin of the next drag delta; any fractional pixel is
     * dropped on each event.
     */
    var dy: Int = 0

    var enable = true

    var slimLegLocationListener: SlimLegLocationListener? = null
    /**
     * Half the band height in pixels; the band spans twice this value.
     */
    var verticalOffset = 30.dp
    var lastVerticalOffset = 30.dp
    val u_bitmap: Bitmap by lazy(MediumAltIconProvider(context))

    val bitmapPaint: Paint by lazy(DefaultPaintProvider)
    val linePaint: Paint by lazy(AmberStrokePaintProvider)
    val recPaint: Paint by lazy(TranslucentGoldPaintProvider)

    /**
     * With renew true the band is first reset to the middle with the default half-height, so the
     * snapshot holds the defaults; no listener call or redraw happens here.
     */
    fun saveLastPosition(renew: Boolean) {
        if (renew) {
            centerX = measuredWidth / 2
            centerY = measuredHeight / 2
            verticalOffset = 30.dp
        }
        lastCenterX = centerX
        lastCenterY = centerY
        lastVerticalOffset = verticalOffset
    }

    /**
     * Reported values, for measured height 1000, centerY 500 and verticalOffset 90, are position
     * (500 - 90) / 1000 = 0.41 and size 180 / 1000 = 0.18.
     */
    fun restoreLast() {
        centerX = lastCenterX
        centerY = lastCenterY
        verticalOffset = lastVerticalOffset
        slimLegLocationListener?.onLocationChanged(
            (centerY - verticalOffset) / measuredHeight.toFloat(),
            verticalOffset * 2 / measuredHeight.toFloat()
        )
    }

    fun resetCenter() {
        centerX = measuredWidth / 2
        centerY = measuredHeight / 2
        verticalOffset = 30.dp
        slimLegLocationListener?.onLocationChanged(
            (centerY - verticalOffset) / measuredHeight.toFloat(),
            verticalOffset * 2 / measuredHeight.toFloat()
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Colors are set on each draw, so setStatus shows on the next invalidate; the disabled
        // colors use a lower alpha.
        if (enable) {
            linePaint.color =
                Color.parseColor("#FFCD00")
            recPaint.color =
                Color.parseColor("#26FFCD00")
        } else {
            linePaint.color =
                Color.parseColor("#59FFCD00")
            recPaint.color =
                Color.parseColor("#0DFFCD00")
        }
        canvas?.drawLine(
            0f,
            (centerY - verticalOffset).toFloat(),
            measuredWidth.toFloat(),
            (centerY - verticalOffset).toFloat(),
            linePaint
        )
        canvas?.drawLine(
            0f,
            (centerY + verticalOffset).toFloat(),
            measuredWidth.toFloat(),
            (centerY + verticalOffset).toFloat(),
            linePaint
        )
        canvas?.drawRect(
            0f,
            centerY - verticalOffset.toFloat(),
            measuredWidth.toFloat(),
            centerY + verticalOffset.toFloat(),
            recPaint
        )
        if (enable) {
            // Each handle bitmap's top-left corner sits 24dp left of the right edge and 12dp above
            // its line; the ACTION_DOWN hit test instead uses a 12dp circle centered 12dp from the
            // right edge on that line.
            canvas?.drawBitmap(
                u_bitmap,
                measuredWidth.toFloat() - 24.dp,
                (centerY - verticalOffset - 12.dp).toFloat(),
                bitmapPaint
            )
            canvas?.drawBitmap(
                u_bitmap,
                measuredWidth.toFloat() - 24.dp,
                (centerY + verticalOffset - 12.dp).toFloat(),
                bitmapPaint
            )
        }
    }

    /**
     * The center is set only while still 0, and the listener is notified only when centerY is
     * first assigned; a band dragged to centerY exactly 0 is re-centered on the next measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (centerX == 0) centerX = measuredWidth / 2
        if (centerY == 0) {
            centerY = measuredHeight / 2
            slimLegLocationListener?.onLocationChanged(
                (centerY - verticalOffset) / measuredHeight.toFloat(),
                verticalOffset * 2 / measuredHeight.toFloat()
            )
        }
    }

    /**
     * Always returns true so the rest of the gesture arrives here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Handles are checked before the band interior, so a touch within 12dp of a handle
                // resizes even when it also lies inside the band.
                dy = event.y.toInt()
                // A touch within 12dp of either handle resizes, a touch inside the band moves it
                dragFlag =
                    if (sqrt((event.x - (measuredWidth - 12.dp.toDouble())).pow(2.0) + (event.y - (centerY - verticalOffset).toDouble()).pow(
                            2.0
                        )) <= 12.dp
                        || sqrt((event.x - (measuredWidth - 12.dp.toDouble())).pow(2.0) + (event.y - (centerY + verticalOffset.toDouble())).pow(
                            2.0
                        )) <= 12.dp
                    ) 1
                    else if (event.y >= centerY - verticalOffset && event.y <= centerY + verticalOffset) 2
                    else 0
            }
            MotionEvent.ACTION_MOVE -> {
                // The delta is the float y minus the truncated previous y, e.g. dy 300 and y 312.7
                // give offset 12.7, and centerY 500 becomes 512 after truncation.
                var offset = event.y - dy

                when (dragFlag) {
                    1 -> {
                        // The new half-height is the finger's distance from centerY, so either
                        // handle yields a symmetric band, e.g. centerY 500 and the lower handle
                        // dragged up to 430 give verticalOffset 70.
                        verticalOffset = abs((event.y - centerY)).toInt()
                        invalidate()
                        slimLegLocationListener?.onLocationChanged(
                            (centerY - verticalOffset) / measuredHeight.toFloat(),
                            verticalOffset * 2 / measuredHeight.toFloat()
                        )
                    }
                    2 -> {
                        // centerY is not clamped, so the band can be moved past the view edges.
                        centerY = (centerY + offset).toInt()
                        invalidate()
                        slimLegLocationListener?.onLocationChanged(
                            (centerY - verticalOffset) / measuredHeight.toFloat(),
                            verticalOffset * 2 / measuredHeight.toFloat()
                        )
                    }
                }
                // Updated on every move so the next delta is relative to this event.
                dy = event.y.toInt()
            }
            MotionEvent.ACTION_UP -> {
                dragFlag = 0
            }
        }
        return true
    }

    /**
     * Redraws for the new state; the listener is notified only when enabling.
     */
    fun setStatus(enable: Boolean) {
        this.enable = enable
        invalidate()
        if (enable) {
            slimLegLocationListener?.onLocationChanged(
                (centerY - verticalOffset) / measuredHeight.toFloat(),
                verticalOffset * 2 / measuredHeight.toFloat()
            )
        }
    }

    /**
     * position is the band's top and size its height, both divided by the measured height.
     */
    interface SlimLegLocationListener {
        fun onLocationChanged(position: Float, size: Float)
    }
}
