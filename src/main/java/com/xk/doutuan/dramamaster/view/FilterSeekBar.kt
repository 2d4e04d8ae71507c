/*
 * A seek bar that paints its current value, progress plus the mix offset, as text just above the
 * thumb on each draw.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.cj.common.extention.getDp
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.R

class FilterSeekBar(context: Context, set: AttributeSet?) : AppCompatSeekBar(context, set, 0) {
    private val textPaint = TextPaint()
    private val textBounds = Rect()
    private val thumbSize = getDp(26)
    var mix: Int = 0

    init {
        textPaint.isAntiAlias = true
        textPaint.color = context.resources.getColor(R.color.white_pressed, null)
        textPaint.textSize = getDp(12).toFloat()
        // Half a thumb of padding on each side keeps the thumb inside the view at progress 0 and
        // at max.
        setPadding(thumbSize / 2, 0, thumbSize / 2, 0)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val textContent = "${progress.plus(mix)}"
        textPaint.getTextBounds(textContent, 0, textContent.length, textBounds)
        val progressPercent = progress.toFloat() / max.toFloat()
        val moveForWardPercent = progressPercent
        // keeps the value text centred over the thumb along the whole track
        val moveForCenterOffset =
            (thumbSize - textBounds.width()) / 2 - (thumbSize.toFloat() * moveForWardPercent)

        // The text x is the progress share of the full width plus an offset that centres the text
        // on the thumb and pulls it back by up to one thumb width. With thumbSize 52, text width
        // 20 and progress 50 of 100, the offset is 16 - 26 = -10, so x = width * 0.5 - 10.
        val progressPixels = width * progressPercent
        val textStartX = progressPixels + moveForCenterOffset
        val textStartY = (height / 2f - textBounds.height() / 2f) - getDp(8)
        CJLog.d("progress:${width}||progressRatio:${progressPercent}||thumbX:${textStartX}")

        canvas?.drawText("$textContent", textStartX, textStartY, textPaint)
    }
}
