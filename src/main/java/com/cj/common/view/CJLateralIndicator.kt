/*
 * Tracks a RecyclerView's horizontal scroll as two fractions of its scroll range, the visible
 * extent and the offset. It draws them as a grey rounded track with an orange rounded thumb. Until
 * bindRecyclerView runs, extent stays 1 and offset 0, so the thumb fills the whole track.
 */
package com.cj.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Scroll indicator of a horizontal list: a track with a thumb at the list's scroll position. */
class CJLateralIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /** Visible part and offset of the list, as fractions of its full width. */
    private var extent = 1f
    private var offset = 0f

    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) = update(rv)
        })
        // Posting waits for the list's first layout, so the thumb is sized before any scroll event
        // arrives.
        recyclerView.post { update(recyclerView) }
    }

    private fun update(rv: RecyclerView) {
        val range = rv.computeHorizontalScrollRange().toFloat()
        // An empty or unmeasured list reports range 0. Returning keeps the previous fractions and
        // avoids dividing by zero.
        if (range <= 0f) return
        extent = rv.computeHorizontalScrollExtent() / range
        offset = rv.computeHorizontalScrollOffset() / range
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = Color.parseColor("#E5E5E5")
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
        paint.color = Color.parseColor("#D87A10")
        // Example: with range 1000, extent 250 and offset 750, the thumb spans 0.75 to 1.0 of the
        // width. The cap at 1 keeps the thumb inside the track.
        rect.set(offset * width, 0f, (offset + extent).coerceAtMost(1f) * width, height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
    }
}
