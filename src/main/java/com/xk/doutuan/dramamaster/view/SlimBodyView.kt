/*
 * Shows a resizable body-outline overlay and reports the region it covers as fractions of the view
 * size through SlimBodyLocationListener. The centre point and the two half-extents
 * (horizontalOffset, verticalOffset) are the shared state. onDraw, the touch hit tests and every
 * listener call all read that state, so the outline, the handles and the reported rectangle stay
 * in step. A touch-down picks a drag mode, and later moves change the state for that mode, then
 * redraw and notify. saveLocation takes a snapshot that restoreLastLocation can later roll back
 * to.
 */
package com.xk.doutuan.dramamaster.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import com.cj.common.extention.getDp
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.R
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class SlimBodyView(context: Context) : View(context, null, 0) {
    /**
     * Centre of the outline in view pixels. 0 means "not placed yet", and onMeasure then puts it
     * in the middle of the view.
     */
    var centerX = 0
    var centerY = 0

    /**
     * Snapshot written by saveLocation and read back only by restoreLastLocation.
     */
    var lastCenterX = 0
    var lastCenterY = 0



    /**
     * Half-width and half-height of the outline in pixels. The reported rectangle spans centre ±
     * these values.
     */
    var verticalOffset = getDp(36)
    var horizontalOffset = getDp(24)

    var lastVerticalOffset = getDp(36)
    var lastHorizontalOffset = getDp(24)

    val linePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }
    val bitmapPaint by lazy { Paint() }

    /**
     * Handle icons. Each is drawn with its top-left corner 12dp before the point it marks, and
     * ACTION_DOWN uses a 12dp hit radius around those same points.
     */
    val m_bitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, R.drawable.ic_slim_body_move) }
    val l_bitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, R.drawable.ic_slim_body_horizontal) }

    val u_bitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, R.drawable.ic_slim_body_vertical) }

    val d_bitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, R.drawable.ic_slim_body_scale) }


    /**
     * All four callback values are fractions of the measured size. For example, with a width of
     * 1080, centerX 540 and horizontalOffset 72, relX = 468/1080 ≈ 0.433 and relWidth = 144/1080 ≈
     * 0.133.
     */
    interface SlimBodyLocationListener {
        /**
         * 返回此功能 需要处理的视频剪辑位置
         * 返回了 相对位置和剪辑的长宽
         */
        fun onLocationChanged(relX: Float, relY: Float, relWidth: Float, relHeight: Float)
    }

    var slimBodyLocationListtener: SlimBodyLocationListener? = null

    /**
     * Call this before an editing session so that restoreLastLocation can undo it. With reset true
     * it first recentres and restores the default 24dp/36dp size, but it neither redraws nor
     * notifies.
     */
    fun saveLocation(reset: Boolean) {
        if (reset) {
            centerX = measuredWidth / 2
            centerY = measuredHeight / 2
            horizontalOffset = getDp(24)
            verticalOffset = getDp(36)
        }
        lastCenterX = centerX
        lastCenterY = centerY
        lastVerticalOffset = verticalOffset
        lastHorizontalOffset = horizontalOffset
    }

    /**
     * Rolls the state back to the last snapshot, then redraws and reports the restored rectangle.
     */
    fun restoreLastLocation() {
        centerX = lastCenterX
        centerY = lastCenterY
        verticalOffset = lastVerticalOffset
        horizontalOffset = lastHorizontalOffset
        CJLog.e(centerX, "--", centerY, verticalOffset, horizontalOffset)
        invalidate()
        slimBodyLocationListtener?.onLocationChanged(
            (centerX - horizontalOffset).toFloat() / measuredWidth,
            (centerY - verticalOffset).toFloat() / measuredHeight,
            (horizontalOffset * 2).toFloat() / measuredWidth,
            (verticalOffset * 2).toFloat() / measuredHeight
        )
    }

    /**
     * Unlike saveLocation(true), this leaves the snapshot untouched, but it does redraw and
     * notify.
     */
    fun resetLocation() {
        centerX = measuredWidth / 2
        centerY = measuredHeight / 2

        horizontalOffset = getDp(24)
        verticalOffset = getDp(36)
        invalidate()

        slimBodyLocationListtener?.onLocationChanged(
            (centerX - horizontalOffset).toFloat() / measuredWidth,
            (centerY - verticalOffset).toFloat() / measuredHeight,
            (horizontalOffset * 2).toFloat() / measuredWidth,
            (verticalOffset * 2).toFloat() / measuredHeight
        )

    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // When disabled, the same yellow is used with a 0x59 alpha, so the outline stays visible
        // but faded and no handles are drawn.
        if (enable) {
            linePaint.setColor(Color.parseColor("#FFCD00"))
        } else {
            linePaint.setColor(Color.parseColor("#59FFCD00"))
        }

        val path = Path()

        // Left contour: a quadratic curve from (centerX-ho-12dp, top) to (centerX-ho-12dp,
        // bottom), where ho is horizontalOffset. Its control point sits at centerX-10dp-(ho-24dp)
        // = centerX-ho+14dp, so the curve bows toward the centre. With ho = 24dp, the ends are at
        // centerX-36dp and the control point is at centerX-10dp.
        path.moveTo(
            (centerX - horizontalOffset).toFloat() - getDp(12),
            centerY.toFloat() - verticalOffset
        )
        path.quadTo(
            centerX.toFloat() - getDp(10) - (horizontalOffset - getDp(24)),
            centerY.toFloat(),
            (centerX - horizontalOffset).toFloat() - getDp(12),
            centerY.toFloat() + verticalOffset
        )
        // The vertical centre line runs from the top handle to the bottom handle.
        canvas?.drawPath(path, linePaint)
        canvas?.drawLine(
            centerX.toFloat(),
            centerY.toFloat() - verticalOffset, centerX.toFloat(),
            centerY.toFloat() + verticalOffset, linePaint
        )

        // Mirror image of the left contour about centerX.
        val path1 = Path()

        path1.moveTo(
            (centerX + horizontalOffset).toFloat() + getDp(12),
            centerY.toFloat() - verticalOffset
        )
        path1.quadTo(
            centerX.toFloat() + getDp(10) + (horizontalOffset - getDp(24)),
            centerY.toFloat(),
            (centerX + horizontalOffset).toFloat() + getDp(12),
            centerY.toFloat() + verticalOffset
        )
        canvas?.drawPath(path1, linePaint)

        // Handles are drawn only when enabled, which matches ACTION_DOWN ignoring touches when
        // enable is false.
        if (enable) {
            canvas?.drawBitmap(m_bitmap, centerX.toFloat() - getDp(12), centerY.toFloat() - getDp(12), bitmapPaint)
            canvas?.drawBitmap(
                l_bitmap,
                (centerX - horizontalOffset).toFloat() - getDp(12),
                centerY.toFloat() - getDp(12),
                bitmapPaint
            )

            canvas?.drawBitmap(
                l_bitmap,
                (centerX + horizontalOffset).toFloat() - getDp(12),
                centerY.toFloat() - getDp(12),
                bitmapPaint
            )

            canvas?.drawBitmap(
                u_bitmap,
                centerX.toFloat() - getDp(12),
                (centerY - verticalOffset).toFloat() - getDp(12),
                bitmapPaint
            )

            canvas?.drawBitmap(
                u_bitmap,
                centerX.toFloat() - getDp(12),
                (centerY + verticalOffset).toFloat() - getDp(12),
                bitmapPaint
            )


            // Scale handle: drawn to the right of the bottom-right corner, so its middle is at
            // (centerX+ho+12dp, centerY+vo). That is exactly the point ACTION_DOWN tests for mode
            // 4.
            canvas?.drawBitmap(
                d_bitmap,
                centerX.toFloat() + horizontalOffset,
                (centerY + verticalOffset).toFloat() - getDp(12),
                bitmapPaint
            )
        }

    }

    /**
     * The measured size is only known from here on, so the default centring and the first listener
     * report happen here and not in the constructor.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The check is for zero only, so later measure passes keep a centre the user has already
        // moved.
        if (centerX == 0) {
            centerX = measuredWidth / 2
        }
        // The listener fires only on this first placement. It uses the x value that may have just
        // been set above.
        if (centerY == 0) {
            centerY = measuredHeight / 2
            slimBodyLocationListtener?.onLocationChanged(
                (centerX - horizontalOffset).toFloat() / measuredWidth,
                (centerY - verticalOffset).toFloat() / measuredHeight,
                (horizontalOffset * 2).toFloat() / measuredWidth,
                (verticalOffset * 2).toFloat() / measuredHeight
            )
        }
    }

    /**
     * Drag mode chosen on ACTION_DOWN: 0 none, 1 move, 2 horizontal resize, 3 vertical resize, 4
     * proportional scale.
     */
    var dragFlag = 0
    /**
     * Controls drawing style and whether touches start a drag. Change it through setStatus so the
     * view also redraws.
     */
    var enable = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Hit tests run in a fixed order: centre, then side handles, then top/bottom, then
                // scale. Where radii overlap, the earlier mode wins. With offsets at their 10dp
                // minimum, for example, a touch between the centre and a side handle can start a
                // move.
                if (enable && event != null) {
                    dragFlag = if (distance(
                            centerX.toDouble(), centerY.toDouble(), event.x.toDouble(), event.y.toDouble()
                        ) <= getDp(12)
                    ) {
                        1
                    } else if (distance(
                            (centerX - horizontalOffset).toDouble(),
                            centerY.toDouble(),
                            event.x.toDouble(),
                            event.y.toDouble()
                        ) <= getDp(12) ||
                        distance(
                            (centerX + horizontalOffset).toDouble(),
                            centerY.toDouble(),
                            event.x.toDouble(),
                            event.y.toDouble()
                        ) <= getDp(12)
                    ) {
                        2
                    } else if (distance(
                            centerX.toDouble(),
                            (centerY - verticalOffset).toDouble(),
                            event.x.toDouble(),
                            event.y.toDouble()
                        ) <= getDp(12) ||
                        distance(
                            centerX.toDouble(),
                            (centerY + verticalOffset).toDouble(),
                            event.x.toDouble(),
                            event.y.toDouble()
                        ) <= getDp(12)
                    ) {
                        3
                    } else if (distance(
                            (centerX + horizontalOffset + getDp(12)).toDouble(),
                            (centerY + verticalOffset).toDouble(),
                            event.x.toDouble(),
                            event.y.toDouble()
                        ) <= getDp(12)
                    ) {
                        4
                    } else {
                        0
                    }
                } else {
                    dragFlag = 0
                }
            }

            // Every branch clamps or checks bounds, then calls invalidate and notifies, so the
            // drawing and the listener never disagree.
            MotionEvent.ACTION_MOVE -> {
                when (dragFlag) {
                    1 -> {
                        // Each axis is checked on its own. A move that would push the outline plus
                        // 12dp of handle margin past an edge leaves that axis unchanged while the
                        // other axis can still follow the finger.
                        if (event!!.x > horizontalOffset + getDp(12) && event.x < measuredWidth - getDp(12) - horizontalOffset) {
                            centerX = event.x.toInt()
                        }

                        if (event!!.y > verticalOffset + getDp(12) && event.y < measuredHeight - getDp(12) - verticalOffset) {
                            centerY = event.y.toInt()
                        }

                        invalidate()
                        slimBodyLocationListtener?.onLocationChanged(
                            (centerX - horizontalOffset).toFloat() / measuredWidth,
                            (centerY - verticalOffset).toFloat() / measuredHeight,
                            (horizontalOffset * 2).toFloat() / measuredWidth,
                            (verticalOffset * 2).toFloat() / measuredHeight
                        )
                    }

                    2 -> {
                        // Either side handle can be dragged. The new half-width is the horizontal
                        // distance from the centre, so the outline always stays symmetric. When
                        // event.x equals centerX, the width keeps its old value.
                        if (event!!.x > getDp(12) && event.x < measuredWidth - getDp(12)) {
                            if (event.x < centerX) {
                                horizontalOffset = (centerX - event.x).toInt()
                            } else if (event.x > centerX) {
                                horizontalOffset = (event.x - centerX).toInt()
                            }

                            // The 10dp minimum stops the outline collapsing and keeps the mode 4
                            // ratio from dividing by zero.
                            if (horizontalOffset < getDp(10)) {
                                horizontalOffset = getDp(10)
                            }
                            invalidate()
                            slimBodyLocationListtener?.onLocationChanged(
                                (centerX - horizontalOffset).toFloat() / measuredWidth,
                                (centerY - verticalOffset).toFloat() / measuredHeight,
                                (horizontalOffset * 2).toFloat() / measuredWidth,
                                (verticalOffset * 2).toFloat() / measuredHeight
                            )

                        }
                    }

                    3 -> {
                        if (event!!.y > getDp(12) && event.y < measuredHeight - getDp(12)) {
                            // Same rule as mode 2, for the vertical axis: the height stays
                            // symmetric about centerY, with a 10dp floor.
                            verticalOffset = abs(event.y - centerY).toInt()
                            if (verticalOffset < getDp(10)) {
                                verticalOffset = getDp(10)
                            }
                            invalidate()
                            slimBodyLocationListtener?.onLocationChanged(
                                (centerX - horizontalOffset).toFloat() / measuredWidth,
                                (centerY - verticalOffset).toFloat() / measuredHeight,
                                (horizontalOffset * 2).toFloat() / measuredWidth,
                                (verticalOffset * 2).toFloat() / measuredHeight
                            )
                        }
                    }
                    // Scales while keeping the current aspect ratio. There is no bounds check
                    // against the view edges here, unlike modes 2 and 3.
                    4->{
                        val ho = horizontalOffset
                        val vo = verticalOffset
                        if (ho != 0) {
                            horizontalOffset = abs(event!!.x - centerX).toInt()
                            if (horizontalOffset < getDp(10)) {
                                horizontalOffset = getDp(10)
                            }
                            // Integer math, multiplying before dividing. For example, ho = 72, vo
                            // = 108 and a new horizontalOffset of 96 give 96*108/72 = 144.
                            verticalOffset = horizontalOffset * vo / ho
                            invalidate()
                            slimBodyLocationListtener?.onLocationChanged(
                                (centerX - horizontalOffset).toFloat() / measuredWidth,
                                (centerY - verticalOffset).toFloat() / measuredHeight,
                                (horizontalOffset * 2).toFloat() / measuredWidth,
                                (verticalOffset * 2).toFloat() / measuredHeight
                            )
                        }
                    }
                }
            }

            // Ends the drag so later ACTION_MOVE events do nothing until the next hit on
            // ACTION_DOWN.
            MotionEvent.ACTION_UP -> {
                dragFlag = 0
            }
        }

        // Always consumes the event, even when no handle was hit, so touches never reach views
        // below.
        return true
    }

    /**
     * Toggles enabled state. Only enabling re-sends the current rectangle, and disabling sends
     * nothing.
     */
    fun setStatus(b: Boolean) {
        enable = b
        invalidate()
        if (b) {
            slimBodyLocationListtener?.onLocationChanged(
                (centerX - horizontalOffset).toFloat() / measuredWidth,
                (centerY - verticalOffset).toFloat() / measuredHeight,
                (horizontalOffset * 2).toFloat() / measuredWidth,
                (verticalOffset * 2).toFloat() / measuredHeight
            )
        }
    }

    companion object {
        /** Euclidean distance between (x1, y1) and (x2, y2). */
        @JvmStatic
        fun distance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
            // Hit tests compare this result with the 12dp handle radius.
            val dx2 = (x2 - x1).pow(2.0)
            return sqrt((y2 - y1).pow(2.0) + dx2)
        }
    }
}
