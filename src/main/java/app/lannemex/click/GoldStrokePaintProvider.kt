/*
 * Invoking the lambda builds a new stroke-only Paint with a 2.dp width and opaque #FFCD00 from
 * PaintFactory.newPaint(true).
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint
import android.support.v4.media.PaintFactory
import com.cj.common.extention.dp

/**
 * Gold 2dp stroke paint.
 */
val GoldStrokePaintProvider = {
    PaintFactory.newPaint(true).apply {
        color = Color.parseColor("#FFCD00")
        strokeWidth = 2.dp.toFloat()
        style = Paint.Style.STROKE
    }
}
