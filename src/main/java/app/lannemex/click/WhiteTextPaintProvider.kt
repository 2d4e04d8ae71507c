/*
 * Each invocation returns a fresh Paint with the opaque color #FFFFFF.
 */
package app.lannemex.click

import android.graphics.Color
import android.support.v4.media.PaintFactory

/**
 * White paint.
 */
val WhiteTextPaintProvider = {
    PaintFactory.newPaint(true).apply {
        color = Color.parseColor("#FFFFFF")
    }
}
