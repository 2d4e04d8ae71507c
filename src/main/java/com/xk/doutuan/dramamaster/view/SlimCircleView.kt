/*
 * Draws a yellow circle outline with a bitmap handle on its lower-right edge. The user can drag
 * the circle to move it, drag the handle to resize it, or resize it with two fingers. Every change
 * is reported to MoveListener as the circle's bounding box, given as fractions of the view size
 * captured in onMeasure. saveLastPosition stores a snapshot of center and radius, which
 * restoreLast later reapplies and reports. resetCenter returns the circle to the view center with
 * the default radius of 200. onDraw stores the handle bounds that onTouchEvent uses for hit
 * testing, so the handle cannot be grabbed until at least one draw has happened while enabled.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import com.cj.common.extention.dp
import app.lannemex.click.LargeIconProvider
import kotlin.math.sin
import kotlin.math.sqrt

class SlimCircleView(context: Context) : View(context, null, 0) {
    var paint: Paint? = null
    var arrowPaint: Paint? = null
    /**
     * Circle center in view pixels; 0 serves as the unset marker checked in onMeasure.
     */
    var ox = 0f
    var oy = 0f
    /**
     * Last touch point, used as the origin for the next drag delta.
     */
    var dx = 0f
    var dy = 0f

    /**
     * Handle bounds stored by onDraw and read by the ACTION_DOWN hit test.
     */
    var arrowLeft = 0f
    var arrowRight = 0f
    var arrowTop = 0f
    var arrowBottom = 0f

    var radius = 200f

    /**
     * Snapshot written by saveLastPosition and reapplied by restoreLast.
     */
    var lastOx = 0f
    var lastOy = 0f
    var lastRadius = 200f

    /**
     * Copies of the measured size, used as divisors for every ratio sent to moveListener.
     */
    var measureWidth = 0
    var measureHeight = 0

    // True while the arrow handle is being dragged to resize the circle
    private var scale = false

    var moveListener: MoveListener? = null
    var path: Path? = null

    /**
     * When false, the outline is drawn dimmed and the handle is neither drawn nor its bounds
     * updated.
     */
    var enable: Boolean = true

    init {
        initPaint()
    }

    /**
     * Reapplies the snapshot and reports it as bounding-box ratios; for a 1000x800 view with
     * center (500, 400) and radius 200 these are left 300/1000 = 0.3, top 200/800 = 0.25, width
     * 400/1000 = 0.4, height 400/800 = 0.5.
     */
    fun restoreLast() {
        ox = lastOx
        oy = lastOy
        radius = lastRadius
        moveListener?.onRectChanged(
            (ox - radius) / measureWidth,
            (oy - radius) / measureHeight,
            radius * 2 / measureWidth,
            radius * 2 / measureHeight
        )
    }

    /**
     * Notifies moveListener but leaves the snapshot alone and requests no redraw.
     */
    fun resetCenter() {
        ox = measuredWidth / 2f
        oy = measuredHeight / 2f
        radius = 200f
        moveListener?.onRectChanged(
            (ox - radius) / measureWidth,
            (oy - radius) / measureHeight,
            radius * 2 / measureWidth,
            radius * 2 / measureHeight
        )
    }

    /**
     * With renew true the circle is first reset to the center with radius 200, so the snapshot
     * holds the defaults; no listener call or redraw happens here.
     */
    fun saveLastPosition(renew: Boolean) {
        if (renew) {
            ox = measuredWidth / 2f
            oy = measuredHeight / 2f
            radius = 200f
        }
        lastOx = ox
        lastOy = oy
        lastRadius = radius
    }

    /**
     * Lets callers switch handle-resize mode on or off; ACTION_UP also clears it.
     */
    fun setScale(scale: Boolean) {
        this.scale = scale
    }

    /**
     * The color set here is overwritten on every onDraw according to enable.
     */
    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
        }
        paint?.apply {
            color =
                Color.parseColor("#FFFFCD00")
        }
        paint?.apply {
            strokeWidth = 2.dp.toFloat()
        }
        paint?.apply {
            style = Paint.Style.STROKE
        }
        arrowPaint = Paint().apply {
            isAntiAlias = true
        }
    }

    private val arrowBitmap: Bitmap by lazy(LargeIconProvider(context))

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (enable) {
            // The color is chosen on each draw, so a setStatus change shows on the next
            // invalidate; the disabled color has a lower alpha.
            paint?.color = Color.parseColor("#FFCD00")
        } else {
            paint?.color = Color.parseColor("#59FFCD00")
        }
        path = Path().also {
            it.addCircle(
                ox,
                oy,
                radius,
                Path.Direction.CCW
            )
        }
        canvas?.drawPath(path!!, paint!!)

        if (enable) {
            // The arrow handle sits on the circle at 45 degrees towards the bottom right
            arrowLeft = ox + (sin(Math.PI / 4 % (2 * Math.PI)) * radius).toFloat() - arrowBitmap.width / 2
            arrowRight = ox + (sin(Math.PI / 4 % (2 * Math.PI)) * radius).toFloat() + arrowBitmap.width / 2
            arrowTop = oy + (sin(Math.PI / 4 % (2 * Math.PI)) * radius).toFloat() - arrowBitmap.height / 2
            arrowBottom = oy + (sin(Math.PI / 4 % (2 * Math.PI)) * radius).toFloat() + arrowBitmap.height / 2
            // sin(π/4) is about 0.707, so with radius 200 the bitmap is centered about 141 px
            // right of and below the center; the modulo leaves π/4 unchanged, and the drawn corner
            // equals arrowLeft and arrowTop.
            canvas?.drawBitmap(
                arrowBitmap,
                ox + (sin(Math.PI / 4 % (2 * Math.PI)) * radius).toFloat() - arrowBitmap.width / 2,
                oy + (sin(Math.PI / 4 % (2 * Math.PI)) * radius).toFloat() - arrowBitmap.height / 2,
                arrowPaint
            )
        }
    }

    /**
     * The measured size is refreshed on every measure. The center is set here only while a
     * coordinate is still 0, and the listener is notified only when oy was 0. A coordinate clamped
     * to exactly 0 by dragging is therefore moved back to the middle on the next measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureWidth = measuredWidth
        measureHeight = measuredHeight
        if (ox == 0f) ox = measureWidth / 2f
        if (oy == 0f) {
            oy = measureHeight / 2f
            moveListener?.onRectChanged(
                (ox - radius) / measureWidth,
                (oy - radius) / measureHeight,
                radius * 2 / measureWidth,
                radius * 2 / measureHeight
            )
        }
    }

    /**
     * Always returns true so the view keeps receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dx = event.x
                dy = event.y
                // Handle mode starts only for a single-pointer press strictly inside the bounds
                // from the last enabled draw.
                if (event.pointerCount == 1 && (dx > arrowLeft && dx < arrowRight && dy > arrowTop && dy < arrowBottom)) {
                    scale = true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Two or more pointers take priority: the radius becomes half the distance between
                // the first two pointers, so fingers 300 px apart give radius 150. The center and
                // dx/dy are left unchanged.
                if (event.pointerCount >= 2) {
                    val x1 = event.x
                    val y1 = event.y
                    val x2 = event.getX(1)
                    val y2 = event.getY(1)
                    val dx = x1 - x2
                    val dy = y1 - y2
                    radius = sqrt(dx * dx + dy * dy) / 2
                    if (ox in 0f..measureWidth.toFloat() && oy in 0f..measureHeight.toFloat()) {
                        invalidate()
                    }
                } else if (scale) {
                    val x = event.x
                    val y = event.y
                    // The radius follows the finger's distance from the center, e.g. center (500,
                    // 400) and finger (620, 560) give sqrt(14400 + 25600) = 200.
                    radius = sqrt(((ox - x) * (ox - x) + (oy - y) * (oy - y))).toFloat()
                    if (radius < 0) radius = 0f
                    dx = x
                    dy = y
                    if (ox in 0f..measureWidth.toFloat() && oy in 0f..measureHeight.toFloat()) {
                        invalidate()
                    }
                } else {
                    // Plain drag: the center moves by the delta since the last event, then each
                    // coordinate is clamped to the view bounds, so the center can sit on an edge
                    // with the circle partly outside.
                    val x = event.x
                    val y = event.y
                    val offX = x - dx
                    val offY = y - dy

                    ox += offX
                    oy += offY


                    if (ox < 0) {
                        ox = 0f
                    }

                    if (ox > measureWidth) ox = measureWidth.toFloat()
                    if (oy < 0) {
                        oy = 0f
                    }

                    if (oy > measureHeight) oy = measureHeight.toFloat()
                    dx = x
                    dy = y
                    if (ox in 0f..measureWidth.toFloat() && oy in 0f..measureHeight.toFloat()) {
                        invalidate()
                    }
                }
                // Reported after every move in every mode, even when no invalidate was requested.
                moveListener?.onRectChanged(
                    (ox - radius) / measureWidth,
                    (oy - radius) / measureHeight,
                    radius * 2 / measureWidth,
                    radius * 2 / measureHeight
                )
            }
            MotionEvent.ACTION_UP -> {
                scale = false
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
            moveListener?.onRectChanged(
                (ox - radius) / measureWidth,
                (oy - radius) / measureHeight,
                radius * 2 / measureWidth,
                radius * 2 / measureHeight
            )
        }
    }

    /**
     * Receives the circle's bounding box as fractions of the view's measured width and height.
     */
    interface MoveListener {
        fun onRectChanged(left: Float, top: Float, width: Float, height: Float)
    }
}
