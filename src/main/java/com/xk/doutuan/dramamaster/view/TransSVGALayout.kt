/*
 * Frames one TransSVGAView child of childWidth by childHeight, lets the user drag it, and reports
 * its bounds as fractions of the layout's measured size through onDragListener. While draggable it
 * draws a border and a move-handle bitmap around the child and intercepts every touch, so moves
 * are handled in its own onTouchEvent. Model 1 centres the child and drags it vertically only;
 * other models drag on both axes. onMeasure publishes a starting rectangle, and the child's own
 * drag callback is forwarded to the same listener.
 */
package com.xk.doutuan.dramamaster.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import com.cj.common.extention.dp
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import app.lannemex.click.ModelBitmapFactory
import app.lannemex.click.PaintFactory
import app.lannemex.click.SvgaViewFactory
import app.lannemex.click.YellowStrokePaintFactory

class TransSVGALayout(
    activity: DramaHandleActivity,
    val childWidth: Int,
    val childHeight: Int,
    val model: Int = 2
) : FrameLayout(activity, null) {

    /**
     * Created on first access, which happens in init, so it exists before being added as the only
     * child that getChildAt(0) refers to below.
     */
    val svgaView: TransSVGAView by lazy(SvgaViewFactory(activity, this))

    var downX = 0f
    var downY = 0f

    var onDragListener: LayoutDragListener? = null

    interface LayoutDragListener {
        fun onDragChanged(left: Float, top: Float, right: Float, bottom: Float)
    }

    init {
        // The same params object receives its gravity afterwards, so model 1 still centres the
        // child when it is added.
        val params = FrameLayout.LayoutParams(childWidth, childHeight)
        svgaView.layoutParams = params
        if (model == 1) {
            params.gravity = Gravity.CENTER
        }
        addView(svgaView)
        // The 2dp padding insets the child, leaving room for the model 2 border drawn 1dp outside
        // it.
        setPadding(2.dp, 2.dp, 2.dp, 2.dp)
        svgaView.onDragListener = object : TransSVGAView.ViewDragListener {
            override fun onDragChanged(
                left: Float,
                top: Float,
                right: Float,
                bottom: Float
            ) {
                onDragListener?.onDragChanged(left, top, right, bottom)
            }
        }
        // ViewGroups skip onDraw by default; without this the border and handle would never be
        // painted.
        setWillNotDraw(false)
    }

    val linePaint: Paint by lazy(YellowStrokePaintFactory.instance)
    val moveBitmap: Bitmap by lazy(ModelBitmapFactory(activity, this))
    val movePaint: Paint by lazy(PaintFactory.instance)

    var draggable = true

    fun setDraggableAndInvalidate(value: Boolean) {
        draggable = value
        invalidate()
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Model 1 insets the border 1dp inside the child; other models draw it 1dp outside.
        if (draggable) {
            // 子视图边框
            if (model == 1) {
                canvas?.drawRect(
                    getChildAt(0).x + 1.dp,
                    getChildAt(0).y + 1.dp,
                    getChildAt(0).x + getChildAt(0).width - 1.dp,
                    getChildAt(0).y + getChildAt(0).height - 1.dp,
                    linePaint
                )
            } else {
                canvas?.drawRect(
                    getChildAt(0).x - 1.dp,
                    getChildAt(0).y - 1.dp,
                    getChildAt(0).x + getChildAt(0).width + 1.dp,
                    getChildAt(0).y + getChildAt(0).height + 1.dp,
                    linePaint
                )
            }
            // The handle's top-left sits 12dp above the child's bottom edge and 24dp (model 1) or
            // 12dp left of its right edge; at density 1 a 100x50 child at (0,0) in model 2 puts it
            // at (88,38).
            if (model == 1) {
                canvas?.drawBitmap(
                    moveBitmap,
                    getChildAt(0).x + getChildAt(0).width - 24.dp,
                    getChildAt(0).y + getChildAt(0).height - 12.dp,
                    movePaint
                )
            } else {
                canvas?.drawBitmap(
                    moveBitmap,
                    getChildAt(0).x + getChildAt(0).width - 12.dp,
                    getChildAt(0).y + getChildAt(0).height - 12.dp,
                    movePaint
                )
            }
        }
    }

    /**
     * Intercepting from the down event onward sends each gesture to this layout instead of the
     * child while draggable.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return draggable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each measure pass reports this rectangle whatever the dragged position; model 2 spans
        // from the origin to the child's measured size, so a 200px child in a 400px layout gives
        // right 0.5.
        if (model == 2) {
            val left = 0f
            val top = 0f
            val right = getChildAt(0).measuredWidth.toFloat() / measuredWidth.toFloat()
            val bottom = getChildAt(0).measuredHeight.toFloat() / measuredHeight.toFloat()
            onDragListener?.onDragChanged(left, top, right, bottom)
        } else {
            val left = 0f
            // Full width and a centred band of childHeight: height 1000 and childHeight 200 give
            // top 0.4 and bottom 0.6.
            val top = (measuredHeight.toFloat() / 2f - childHeight / 2f) / measuredHeight.toFloat()
            val right = 1f
            val bottom = (measuredHeight.toFloat() / 2f + childHeight / 2f) / measuredHeight.toFloat()
            onDragListener?.onDragChanged(left, top, right, bottom)
        }
    }

    /**
     * Each applied move shifts the child by the delta from the last point, then stores the new
     * point, so deltas never count twice.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!draggable) return false
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                if (model == 1) {
                    // The last point must lie in the child's vertical span plus 20dp below; a miss
                    // leaves downX/downY unchanged, so later moves are tested against that old
                    // point.
                    if (downY >= getChildAt(0).y && downY <= getChildAt(0).y + getChildAt(0).height + 20.dp
                    ) {
                        getChildAt(0).x = 0f
                        getChildAt(0).y += (event.y - downY)
                        // At least 12dp of the child stays visible at the top and its bottom keeps
                        // a 12dp gap; at density 1, height 100 in a 500px layout keeps y within
                        // -88 to 388.
                        if (getChildAt(0).y < 12.dp - getChildAt(0).height) {
                            getChildAt(0).y = 12.dp - getChildAt(0).height.toFloat()
                        }
                        if (getChildAt(0).y > measuredHeight - getChildAt(0).height - 12.dp) {
                            getChildAt(0).y =
                                measuredHeight - getChildAt(0).height.toFloat() - 12.dp
                        }
                        val left = getChildAt(0).x / measuredWidth
                        val top = getChildAt(0).y / measuredHeight
                        val right = (getChildAt(0).x + getChildAt(0).width) / measuredWidth
                        val bottom = (getChildAt(0).y + getChildAt(0).height) / measuredHeight
                        onDragListener?.onDragChanged(left, top, right, bottom)
                        invalidate()
                        downX = event.x
                        downY = event.y
                    }
                } else {
                    // Both axes use the same test and clamps, the hit area reaching 20dp past the
                    // right and bottom edges.
                    if (downX >= getChildAt(0).x && downX <= getChildAt(0).x + getChildAt(0).width + 20.dp &&
                        downY >= getChildAt(0).y && downY <= getChildAt(0).y + getChildAt(0).height + 20.dp
                    ) {
                        getChildAt(0).x += (event.x - downX)
                        getChildAt(0).y += (event.y - downY)
                        if (getChildAt(0).x < 12.dp - getChildAt(0).width) {
                            getChildAt(0).x = 12.dp - getChildAt(0).width.toFloat()
                        }
                        if (getChildAt(0).y < 12.dp - getChildAt(0).height) {
                            getChildAt(0).y = 12.dp - getChildAt(0).height.toFloat()
                        }
                        if (getChildAt(0).x > measuredWidth - getChildAt(0).width - 12.dp) {
                            getChildAt(0).x = measuredWidth - getChildAt(0).width.toFloat() - 12.dp
                        }
                        if (getChildAt(0).y > measuredHeight - getChildAt(0).height - 12.dp) {
                            getChildAt(0).y =
                                measuredHeight - getChildAt(0).height.toFloat() - 12.dp
                        }
                        val left = getChildAt(0).x / measuredWidth
                        val top = getChildAt(0).y / measuredHeight
                        val right = (getChildAt(0).x + getChildAt(0).width) / measuredWidth
                        val bottom = (getChildAt(0).y + getChildAt(0).height) / measuredHeight
                        onDragListener?.onDragChanged(left, top, right, bottom)
                        invalidate()
                        downX = event.x
                        downY = event.y
                    }
                }
            }
        }

        // Consuming every action, ACTION_DOWN included, keeps the following moves arriving here.
        return true
    }

    /**
     * Only the child fades; the border and handle are unaffected.
     */
    fun setLikeAlpha(value:Float) {
        getChildAt(0).alpha = value
    }
}
