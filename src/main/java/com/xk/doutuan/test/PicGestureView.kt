/*
 * Keeps a crop window over a bitmap as fractions 0..1 (srcLeft..srcRight, srcTop..srcBottom),
 * moved by one-finger drags and resized by two-finger pinches, and reports each change and short
 * tap to OnPicAreaChangeListener. onDraw adds only an orange border while selectState is set. Each
 * pinch move reads the span, pivot and downSrc window saved when the second finger went down.
 */
package com.xk.doutuan.test

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cj.common.extention.dp
import com.cj.common.log.CJLog
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class PicGestureView(context: Context,attributeSet: AttributeSet?=null):View(context,attributeSet) {
    /**
     * Only its width and height are read, to turn drag pixels into window fractions; it must be
     * assigned before the first one-finger move.
     */
    lateinit var bitmap:Bitmap

    var srcLeft = 0f
    var srcTop = 0f
    var srcRight = 1f
    var srcBottom = 1f

    var lastX = 0f
    var lastY = 0f
    /**
     * Finger distance at pinch start; each move's scale is the current distance divided by this.
     */
    var pinchSpan = 0f

    /**
     * The window captured at ACTION_DOWN and again when a pinch starts; pinch math scales from it,
     * not from the live window.
     */
    var downSrcLeft = 0f
    var downSrcTop = 0f
    var downSrcRight = 1f
    var downSrcBottom = 1f

    /**
     * Pinch midpoint as a bitmap fraction, fixed at pinch start; the window zooms around it.
     */
    var pinchPivotX = 0f
    var pinchPivotY = 0f

    /**
     * When true, horizontal drags move the window the opposite way; vertical drags are unaffected.
     */
    var flip = false

    var selectState:Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var onPicAreaChangeListener:OnPicAreaChangeListener? = null

    var downTime = 0L

    val paint = Paint().apply {
        color = Color.parseColor("#FF8F00")
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 4.dp.toFloat()
    }

    /**
     * width and height are still 0 during construction, so this starts empty and gets the real
     * size only in onSizeChanged.
     */
    val viewBounds = RectF(0F,0F,width.toFloat(),height.toFloat())

    val rectData = Rect(0,0,1,1)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

            if (selectState)
                canvas.drawRect(0f,0f,
                    measuredWidth.toFloat(),measuredHeight.toFloat(),paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewBounds.set(0f,0f,w.toFloat(),h.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN-> {
                if (event.pointerCount == 1) {
                    lastX = event.x
                    lastY = event.y
                    downSrcLeft = srcLeft
                    downSrcRight = srcRight
                    downSrcTop = srcTop
                    downSrcBottom = srcBottom
                    downTime = System.currentTimeMillis()
                }
            }
            MotionEvent.ACTION_POINTER_UP-> {
                CJLog.i("drag_test=====ACTION_POINTER_UP")
                // Moves the drag anchor to a finger still down so the next one-finger move does
                // not jump; if index 0 lifts, index 1 becomes the anchor.
                val upIndex = event.actionIndex
                val upPointerId = event.getPointerId(upIndex)
                val pointerCount = event.pointerCount
                // first pointer that stays on the screen
                var remainingIndex = -1
                for (index in 0 until pointerCount) {
                    if (index != upIndex) {
                        remainingIndex = index
                        break
                    }
                }
                lastX = event.getX (remainingIndex)
                lastY = event.getY(remainingIndex)
            }

            MotionEvent.ACTION_POINTER_DOWN-> {
                // Only the second finger starts a pinch. The midpoint becomes a bitmap fraction
                // inside the window at pinch start: window 0.2..0.8 with the midpoint at half the
                // width gives a pivot of 0.5.
                if (event.pointerCount == 2) {
                    downSrcLeft = srcLeft
                    downSrcRight = srcRight
                    downSrcTop = srcTop
                    downSrcBottom = srcBottom
                    val firstX = event.getX(0)
                    val firstY = event.getY(0)
                    val secondX = event.getX(1)
                    val secondY = event.getY(1)
                    pinchSpan = sqrt(
                        ((firstX - secondX) * (firstX - secondX) +
                                (firstY - secondY) * (firstY - secondY)).toDouble()
                    ).toFloat()
                    val pivotXRatio = (firstX + secondX)/2f/measuredWidth
                    pinchPivotX = downSrcLeft + (downSrcRight - downSrcLeft) * pivotXRatio
                    val pivotYRatio = (firstY + secondY)/2f/measuredHeight
                    pinchPivotY = downSrcTop + (downSrcBottom - downSrcTop) * pivotYRatio
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 1) {

                    // Pixel movement becomes a bitmap fraction: a 100 px move right on a 1000 px
                    // wide bitmap gives 0.1 and shifts the window 0.1 left, so the content follows
                    // the finger.
                    val offsetX = ((event.getX() - lastX) / bitmap.width * (if (!flip) 1 else -1))
                    // An axis moves only if both edges stay inside 0..1; otherwise it keeps its
                    // position for this event instead of clamping, while lastX and lastY still
                    // advance.
                    if (srcLeft - offsetX >= 0f
                        && srcRight - offsetX <= 1f
                    ) {
                        srcLeft -= offsetX
                        srcRight -= offsetX
                    }
                    val offsetY = ((event.y - lastY) / bitmap.height)
                    if (srcTop - offsetY >= 0f
                        && srcBottom - offsetY <= 1f
                    ) {
                        srcTop -= offsetY
                        srcBottom -= offsetY
                    }
                    lastX = event.getX()
                    lastY = event.getY()
                    onPicAreaChangeListener?.onPicAreaChanged(srcLeft,srcTop,srcRight,srcBottom)
                    invalidate()
                } else if (event.pointerCount == 2) {
                    //第一个点的坐标
                    val firstX = event.getX(0)
                    val firstY = event.getY(0)
                    //第二个点的坐标
                    val secondX = event.getX(1)
                    val secondY = event.getY(1)
                    //算出距离
                    val span = sqrt(
                        ((firstX - secondX) * (firstX - secondX) +
                                (firstY - secondY) * (firstY - secondY)).toDouble()
                    ).toFloat()
                    // scale above 1 means the fingers moved apart and shrinks the window, e.g.
                    // scale 2 halves a 0.6 width to 0.3.
                    val scale = span / pinchSpan
                    var currentWidth = downSrcRight - downSrcLeft
                    currentWidth/= scale
                    currentWidth = min(1f,currentWidth)

                    var currentHeight = downSrcBottom - downSrcTop
                    currentHeight /= scale
                    currentHeight = min(1f,currentHeight)

                    // Once either size hits the cap of 1 the move is dropped unreported and
                    // undrawn; a 0.6 width with scale 0.5 hits this.
                    if (currentHeight == 1f || currentWidth == 1f){
                        return true
                    }

                    CJLog.i("drag_test++++,scale=$scale")
                    CJLog.i("drag_test++++,currentWidth=$currentWidth")
                    // Equals pivot minus (pivot minus downSrcLeft) divided by scale, keeping the
                    // pivot at the same relative spot: window 0.2..0.8, pivot 0.5, scale 2 gives
                    // left 0.35 and right 0.65.
                    srcLeft =max(0f,downSrcLeft + (pinchPivotX - downSrcLeft) * (scale - 1) / scale)
                    CJLog.i("drag_test====srcLeft=$srcLeft")
                    srcRight = srcLeft + currentWidth
                    CJLog.i("drag_test====srcRight=$srcRight")

                    srcTop =max(0f,downSrcTop + (pinchPivotY - downSrcTop) * (scale - 1) / scale)
                    srcBottom = srcTop + currentHeight
                    // After the left clamp at 0 the right edge may pass 1, so the window is
                    // shifted back keeping its size.
                    if (srcRight > 1f) {
                        srcRight = 1f
                        srcLeft = 1f - currentWidth
                    }

                    if (srcBottom > 1f){
                        srcBottom = 1f
                        srcTop = 1f - currentHeight
                    }
                    onPicAreaChangeListener?.onPicAreaChanged(srcLeft,srcTop,srcRight,srcBottom)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap is any release within 200 ms of the single-finger down, however far the
                // finger moved.
                if (System.currentTimeMillis() - downTime < 200) {
                    onPicAreaChangeListener?.onTap()

                }
            }
        }


        return true
    }

    /**
     * onPicAreaChanged receives the window edges as bitmap fractions after each drag or pinch
     * step; onTap fires on a quick release.
     */
    interface OnPicAreaChangeListener{
        fun onTap()
        fun onPicAreaChanged(left: Float, top: Float, right: Float, bottom: Float)
    }
}
