/*
 * Draws a draggable mask over the view in one of three modes: a rectangle with four drag handles,
 * a full-width horizontal line, or two vertical lines kept mirror-symmetric about the centre. The
 * edge fields left/top/right/bottom are shared by measuring, drawing and touch handling. onMeasure
 * seeds those edges. ACTION_DOWN picks a handle with getTouchPosition, and each ACTION_MOVE shifts
 * that edge, clamps it, redraws and reports the edges as fractions of the view size to
 * onDragListener. setMaskType stores the current mode's edges before loading the new mode's.
 */
package com.xk.doutuan.dramamaster.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity

/**
 * 可拖动的蒙版：矩形、横线、左右对称竖线三种模式
 */
/** This view measures in float pixels. */
private val Int.dp: Float get() = toFloat() * android.content.res.Resources.getSystem().displayMetrics.density

class SlimMaskView(context: DramaHandleActivity) : View(context, null, 0){
    /**
     * Current mask edges in view pixels; in mode 2 only top is drawn and in mode 3 only left and
     * right are drawn.
     */
    var left = 0f

    var top = 0f

    var right = 0f

    var bottom = 0f

    /**
     * Edges that onMeasure restores instead of the default insets once hasSave is true.
     */
    var lastLeft = 0f

    var lastTop = 0f

    var lastRight = 0f

    var lastBottom = 0f

    //上次保存的模式
    var lastType = 1

    /**
     * Rectangle edges kept aside while another mode is shown; setMaskType writes them on leaving
     * mode 1 and reads them on entering it.
     */
    var recLeft = 0f

    var recTop = 0f

    var recRight = 0f

    var recBottom = 0f

    /**
     * Line position kept for mode 2, saved and restored by setMaskType the same way.
     */
    var lineTop = 0f

    /**
     * Left and right lines kept for mode 3, saved and restored by setMaskType.
     */
    var mirrorLeft = 0f

    var mirrorRight = 0f

    /**
     * Last touch point. ACTION_MOVE resets it after every step, so each move applies only the
     * delta since the previous event.
     */
    var downX = 0f

    var downY = 0f

    // 1 左，2 上，3 右，4 下，-1 未点中拖动点
    var dragType = 0

    /**
     * Receives every edge change as fractions in 0..1 of the measured width and height.
     */
    var onDragListener: DragListener? = null

    /**
     * Chooses in onMeasure between the last* values and a fresh 24dp inset.
     */
    var hasSave = false

    val linePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 2.dp
        }
    }

    val bitmapPaint: Paint by lazy { Paint() }

    /**
     * The horizontal-handle bitmap is drawn at the left and right edges and the vertical one at
     * the top and bottom. Hit boxes in getTouchPosition are 24dp along the drag axis and 24dp
     * across it, matching where onDraw places these bitmaps.
     */
    val vBitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, R.mipmap.ic_drag_vertical) }
    val hBitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, R.mipmap.ic_drag_horizontal) }

    // 1 矩形，2 横线，3 左右对称竖线
    var type = 1

    /**
     * Returns which handle the down point hits, or -1. Each handle box sits just outside its edge,
     * centred on the edge's midpoint. When the edge is within 24dp of the view border, the box
     * flips inside the mask instead. Example with density 3: left = 30px is under 72px, so the box
     * spans x 30..102 rather than -42..30.
     */
    private fun getTouchPosition(): Int{

        // Left and right handles exist only in the rectangle and mirror modes.
        if (type == 1 || type == 3){
            // 左拖动点
            if (downX >= left - 24.dp && downX <= left && downY >= (top + bottom) / 2f - 12.dp && downY <= (top + bottom) / 2f + 12.dp){
                return 1
            }
            // 左拖动点
            else if (left < 24.dp && downX <= left + 24.dp && downX >= left && downY >= (top + bottom) / 2f - 12.dp && downY <= (top + bottom) / 2f + 12.dp){
                return 1
            }
        }
        // 上拖动点
        if (type == 1 || type == 2){
            if (downX >= (left + right) / 2f - 12.dp &&
                downX <= (left + right) / 2f + 12.dp &&
                downY >= top - 24.dp && downY <= top){
                return 2
            }
            else if (top < 24.dp &&
                downX >= (left + right) / 2f - 12.dp &&
                downX <= (left + right) / 2f + 12.dp &&
                downY >= top && downY <= top + 24.dp){
                return 2
            }
        }
        if (type == 1 || type == 3){
            // 右拖动点
            if (downX >= right && downX <= right + 24.dp &&
                downY >= (top + bottom) / 2f - 12.dp && downY <= (top + bottom) / 2f + 12.dp){
                return 3
            }
            // 右拖动点
            else if (right > measuredWidth - 24.dp && downX >= right - 24.dp && downX <= right && downY >= (top + bottom) / 2f - 12.dp && downY <= (top + bottom) / 2f + 12.dp){
                return 3
            }
        }
        // Only the rectangle has a bottom handle.
        if (type == 1){
            // 下拖动点
            if (downX >= (left + right) / 2f - 12.dp &&
                downX <= (left + right) / 2f + 12.dp &&
                downY >= bottom && downY <= bottom + 24.dp){
                return 4
            }
            else if (bottom > measuredHeight - 24.dp && downX >= (left + right) / 2f - 12.dp && downX <= (left + right) / 2f + 12.dp && downY >= bottom - 24.dp && downY <= bottom){
                return 4
            }
        }
        // -1 makes ACTION_MOVE change nothing, but the view still redraws and reports.
        return -1
    }

    /*********************************************************************************************
     *                                                                                           *
     *                                    public methods                                         *
     *                                                                                           *
     *********************************************************************************************/

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each handle bitmap uses the same inside/outside flip as the hit boxes, so the drawn
        // handle stays on screen and matches where touches land.
        when(type){
            1 -> {
                canvas?.drawRect(left, top, right, bottom, linePaint)
                canvas?.drawBitmap(hBitmap, if (left < 24.dp) left else left - 24.dp, (top + bottom) / 2 - 12.dp, bitmapPaint)
                canvas?.drawBitmap(vBitmap, (left + right) / 2 - 12.dp, if (top < 24.dp) top else top - 24.dp, bitmapPaint)
                canvas?.drawBitmap(hBitmap, if (right > measuredWidth - 24.dp) right - 24.dp else right, (top + bottom) / 2 - 12.dp, bitmapPaint)
                canvas?.drawBitmap(vBitmap, (left + right) / 2 - 12.dp, if (bottom > measuredHeight - 24.dp) bottom - 24.dp else bottom, bitmapPaint)
            }
            2 -> {
                // Mode 2 draws one line across the whole width at top, with its handle centred
                // horizontally.
                canvas?.drawLine(0f, top, measuredWidth.toFloat(), top, linePaint)
                canvas?.drawBitmap(vBitmap, measuredWidth / 2 - 12.dp, if (top < 24.dp) top else top - 24.dp, bitmapPaint)
            }
            3 -> {
                canvas?.drawLine(left, 0f, left, measuredHeight.toFloat(), linePaint)
                canvas?.drawLine(right, 0f, right, measuredHeight.toFloat(), linePaint)
                // Mirror handles are placed at half the view height because top and bottom are 0
                // and the full height in this mode.
                canvas?.drawBitmap(hBitmap, if (left < 24.dp) left else left - 24.dp, measuredHeight / 2 - 12.dp, bitmapPaint)
                canvas?.drawBitmap(hBitmap, if (right > measuredWidth - 24.dp) right - 24.dp else right, measuredHeight / 2 - 12.dp, bitmapPaint)
            }
        }
    }

    /**
     * Runs on every measure pass and overwrites the edges, so a drag position survives relayout
     * only through the last* values with hasSave set.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        when(type){
            1 -> {
                left = if (!hasSave) 24.dp else lastLeft
                top = if (!hasSave) 24.dp else lastTop
                right = if (!hasSave) measuredWidth - 24.dp else lastRight
                bottom = if (!hasSave) measuredHeight - 24.dp else lastBottom
            }
            2 -> {
                left = 0f
                top = if (!hasSave) 24.dp else lastTop
                right = if (!hasSave) measuredWidth.toFloat() else lastRight
                bottom = if (!hasSave) measuredHeight.toFloat() else lastBottom
            }
            3 -> {
                left = if (!hasSave) 24.dp else lastLeft
                top = 0f
                right = if (!hasSave) measuredWidth - 24.dp else lastRight
                // Mode 3 picks bottom by whether lastBottom is non-zero, not by hasSave.
                bottom = if (lastBottom != 0f) lastBottom else measuredHeight.toFloat()
            }
        }
        // Stored positions for each mode reset to defaults here, so a later setMaskType into
        // another mode starts from the 24dp insets.
        recLeft = 24.dp
        recTop = 24.dp
        recRight = measuredWidth - 24.dp
        recBottom = measuredHeight - 24.dp
        lineTop = 24.dp
        mirrorLeft = 24.dp
        mirrorRight = measuredWidth - 24.dp
        // Dividing by measuredWidth yields NaN or infinity while the view is still 0 wide.
        onDragListener?.onRangeChanged(left / measuredWidth, top / measuredHeight, right / measuredWidth, bottom / measuredHeight)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // The handle is chosen once per gesture; later moves keep dragging it even if the
                // finger leaves its box.
                dragType = getTouchPosition()
            }
            MotionEvent.ACTION_MOVE -> {
                when(dragType){
                    1 -> {
                        left += event.x - downX
                        if (type == 3){
                            if (left < 0)left = 0f
                            // Clamps the left mirror line at 7dp short of centre. measuredWidth /
                            // 2 is integer division. Example: width 1080 at density 3 gives a
                            // maximum left of 540 - 21 = 519.
                            if (left > measuredWidth / 2 - 7.dp) left = (measuredWidth / 2).toFloat() - 7.dp
                            // Keeps the pair symmetric. Example: left 100 gives right 980 when the
                            // width is 1080.
                            right = (measuredWidth - left)
                        }
                        else{
                            if (left < 0) left = 0f
                            // Keeps at least 14dp between left and right in the rectangle.
                            if (left > right - 14.dp) left = right - 14.dp
                        }
                    }
                    2 -> {
                        top += event.y - downY
                        if (top < 0) top = 0f
                        if (type == 1){
                            if (top > bottom - 14.dp) top = bottom - 14.dp
                        }
                        else{
                            // The line mode only bounds top by bottom, which is the full height in
                            // that mode.
                            if (top > bottom) top = bottom
                        }
                    }
                    3 -> {
                        // Same as right += event.x - downX.
                        right -= downX - event.x
                        if (type == 3){
                            // Mirror of the left clamp: right stays at least 7dp past centre, and
                            // left is then derived from it.
                            if (right < measuredWidth / 2 + 7.dp) right = (measuredWidth / 2).toFloat() + 7.dp
                            if (right > measuredWidth) right = measuredWidth.toFloat()
                            left = measuredWidth - right
                        }
                        else{
                            if (right < left + 14.dp) right = left + 14.dp
                            if (right > measuredWidth) right = measuredWidth.toFloat()
                        }
                    }
                    4 -> {
                        bottom -= downY - event.y
                        // Bottom stays at least 14dp below top and inside the view.
                        if (bottom < top + 14.dp) bottom = top + 14.dp
                        if (bottom > measuredHeight) bottom = measuredHeight.toFloat()
                    }
                }
                // Reports the edges on every move, even when no handle is held.
                invalidate()
                onDragListener?.onRangeChanged(left / measuredWidth, top / measuredHeight, right / measuredWidth, bottom / measuredHeight)
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Redraws only when an edge has ended up within 24dp of the border, where the
                // handles are drawn flipped inside.
                if (left < 24.dp || top < 24.dp || right > measuredWidth - 24.dp || bottom > measuredHeight - 24.dp) invalidate()
            }
        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true
    }

    /*********************************************************************************************
     *                                                                                           *
     *                                    public methods                                         *
     *                                                                                           *
     *********************************************************************************************/

    fun setMaskType(tp: Int) {
        // Saves the outgoing mode's edges first, so switching back restores where the user left
        // them.
        when(type){
            1 -> {
                recLeft = left
                recTop = top
                recRight = right
                recBottom = bottom
            }
            2 -> {
                lineTop = top
            }
            3 -> {
                mirrorLeft = left
                mirrorRight = right
            }
        }
        // Edges for the new mode come from the stored fields, which onMeasure resets to default
        // insets on each pass.
        type = tp
        when(type){
            1 -> {
                left = recLeft
                top = recTop
                right = recRight
                bottom = recBottom
            }
            // The line mode spans the full width and reaches to the bottom, so only top varies.
            2 -> {
                left = 0f
                top = lineTop
                right = measuredWidth.toFloat()
                bottom = measuredHeight.toFloat()
            }
            3 -> {
                left = mirrorLeft
                top = 0f
                right = mirrorRight
                bottom = measuredHeight.toFloat()
            }
        }
        // The listener hears the restored range immediately, before the redraw.
        onDragListener?.onRangeChanged(left / measuredWidth, top / measuredHeight, right / measuredWidth, bottom / measuredHeight)
        invalidate()
    }


    /**
     * Implemented by the host to receive the mask range as fractions of the view's width and
     * height.
     */
    interface DragListener{

        fun onRangeChanged(left: Float, top: Float, right: Float, bottom: Float)
    }
}
