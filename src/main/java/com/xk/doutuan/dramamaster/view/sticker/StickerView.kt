/*
 * Keeps an ordered list of stickers drawn after the child views, the last one on top, plus one
 * selected sticker (handlingSticker) that gets a border and the corner icons. A touch down picks
 * either an icon near the selection or the topmost sticker under the finger. Moves then run the
 * icon's action or drag the selection, and an up with no movement reports a tap. startDistance and
 * startAngle are filled on a down over an icon, so zoomAndRotate works only within a gesture begun
 * on one.
 */
package com.xk.doutuan.dramamaster.view.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import sticker.Sticker
import sticker.StickerIcon

/**
 * The picture editor's sticker layer: draws the stickers over the picture and lets the user pick,
 * drag, scale/rotate (by an icon) and delete them. In gestureMode touches go to the child views
 * (the picture pieces) instead.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface StickerListener {
        fun onStickerAdded(sticker: Sticker)
        fun onStickerTouched(sticker: Sticker)
        fun onStickerDeleted(sticker: Sticker)
        fun onStickerDoubleTapped(sticker: Sticker?)
        fun onStickerSelected(sticker: Sticker)
        fun onStickerDragStart(sticker: Sticker)
        fun onStickerRaised(sticker: Sticker)
        fun onStickerFlipped(sticker: Sticker)
    }

    /**
     * Draw order and hit order: later entries are drawn above earlier ones and win hit tests.
     */
    val stickers = ArrayList<Sticker>()
    var handlingSticker: Sticker? = null
    val currentSticker: Sticker? get() = handlingSticker
    /**
     * Drawn under every sticker, but never hit-tested or selected.
     */
    var backgroundSticker: Sticker? = null
    var stickerListener: StickerListener? = null
    /** Keeps dragged stickers' centres inside the view. */
    var isLocked = false
    var gestureMode = false

    private var icons: List<StickerIcon> = emptyList()
    private var activeIcon: StickerIcon? = null
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false
    private var startDistance = 0f
    private var startAngle = 0f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    init {
        setWillNotDraw(false)
    }

    fun setIcons(icons: List<StickerIcon>) {
        this.icons = icons
        invalidate()
    }

    /** Adds the sticker centred in the view and selects it. */
    fun attachSticker(sticker: Sticker) {
        // setTranslate replaces any earlier transform. The view's current size is used, so before
        // layout (size 0) a sticker lands with its top-left at minus half its size.
        sticker.matrix.setTranslate((width - sticker.getWidth()) / 2f, (height - sticker.getHeight()) / 2f)
        handlingSticker = sticker
        stickers.add(sticker)
        stickerListener?.onStickerAdded(sticker)
        invalidate()
    }

    fun remove(sticker: Sticker): Boolean {
        // A sticker not in the list returns false, with no callback and no redraw.
        if (!stickers.remove(sticker)) return false
        if (handlingSticker == sticker) handlingSticker = null
        stickerListener?.onStickerDeleted(sticker)
        invalidate()
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        backgroundSticker?.draw(canvas)
        stickers.forEach { it.draw(canvas) }
        val selected = handlingSticker ?: return
        if (gestureMode) return
        // Eight floats, corner k at p[2k], p[2k+1]. The outline links corner 0 to 1, 1 to 3, 3 to
        // 2 and 2 back to 0, so 0 and 3, and 1 and 2, are the diagonals.
        val p = selected.getMappedBoundPoints()
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint)
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint)
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint)
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint)
        for (icon in icons) {
            // Gravity picks the corner, clamped to 0..3: gravity 5 puts the icon on corner 3, at
            // p[6], p[7].
            val i = icon.gravity.coerceIn(0, 3) * 2
            // The stored x and y are what the down hit test reads, so icons respond only where
            // they were last drawn.
            icon.x = p[i]
            icon.y = p[i + 1]
            icon.matrix.setTranslate(icon.x - icon.radius, icon.y - icon.radius)
            icon.draw(canvas)
        }
    }

    /**
     * Outside gestureMode every touch is taken from the children and handled below; in gestureMode
     * the children get it and onTouchEvent declines it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !gestureMode

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureMode) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                moved = false
                // An icon is hit within 1.5 times its radius of its centre, so radius 20 reaches
                // 30 pixels. Icons are tested only while a sticker is selected, and the first
                // match in the list wins.
                activeIcon = if (handlingSticker != null) icons.firstOrNull {
                    Math.hypot((it.x - event.x).toDouble(), (it.y - event.y).toDouble()) <= it.radius * 1.5
                } else null
                val icon = activeIcon
                if (icon != null) {
                    // Distance and angle from the sticker's centre become the baseline that
                    // zoomAndRotate compares the next move against.
                    val c = handlingSticker!!.getMappedCenterPoint()
                    startDistance = distance(c.x, c.y, event.x, event.y)
                    startAngle = angle(c.x, c.y, event.x, event.y)
                    icon.action?.onActionDown(this, event)
                } else {
                    // A touch on empty space sets the selection to null, which removes the border
                    // and icons.
                    val touched = stickers.lastOrNull { it.contains(event.x, event.y) }
                    handlingSticker = touched
                    if (touched != null) {
                        stickerListener?.onStickerTouched(touched)
                        stickerListener?.onStickerSelected(touched)
                        stickerListener?.onStickerDragStart(touched)
                    }
                }
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val icon = activeIcon
                // With an icon active the move belongs to the icon's action; otherwise the
                // selected sticker moves by the change since the last event.
                if (icon != null) icon.action?.onActionMove(this, event)
                else handlingSticker?.let { s ->
                    val dx = event.x - lastX
                    val dy = event.y - lastY
                    s.matrix.postTranslate(dx, dy)
                    // Locked: the sticker's centre stays inside the view.
                    val c = s.getMappedCenterPoint()
                    // A locked drag is undone whole when the centre would leave 0..width or
                    // 0..height: a centre at x 5 moved by -10 goes back to 5 rather than stopping
                    // at 0.
                    if (isLocked && (c.x !in 0f..width.toFloat() || c.y !in 0f..height.toFloat())) s.matrix.postTranslate(-dx, -dy)
                }
                // Once any event differs from the last position, moved stays true, so an up after
                // wiggling back to the start is not a tap.
                moved = moved || event.x != lastX || event.y != lastY
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                activeIcon?.action?.onActionUp(this, event)
                // A tap on a sticker: the listener's flip call is the screen's click on it.
                if (activeIcon == null && !moved) handlingSticker?.let { stickerListener?.onStickerFlipped(it) }
                activeIcon = null
                invalidate()
            }
        }
        return true
    }

    /** Scales and turns the selected sticker about its centre as the touch moves (the zoom icon). */
    fun zoomAndRotate(event: MotionEvent) {
        val sticker = handlingSticker ?: return
        val c = sticker.getMappedCenterPoint()
        val d = distance(c.x, c.y, event.x, event.y)
        val a = angle(c.x, c.y, event.x, event.y)
        // Each move scales by the ratio to the previous distance and turns by the angle change,
        // then stores the new values, so steps compound: 100 to 150 pixels scales by 1.5, then 150
        // to 120 by 0.8. A zero baseline skips scaling but still rotates.
        if (startDistance > 0f) sticker.matrix.postScale(d / startDistance, d / startDistance, c.x, c.y)
        sticker.matrix.postRotate(a - startAngle, c.x, c.y)
        startDistance = d
        startAngle = a
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float) = Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()

    /**
     * atan2 gives -180..180 degrees with y pointing down; a step across ±180, say 179 to -179,
     * gives -358, which draws the same as a 2-degree turn.
     */
    private fun angle(x1: Float, y1: Float, x2: Float, y2: Float) = Math.toDegrees(Math.atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())).toFloat()
}
