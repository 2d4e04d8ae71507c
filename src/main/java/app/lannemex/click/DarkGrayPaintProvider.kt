/*
 * Each invocation returns a fresh Paint with the opaque color #3A3A3A.
 */
package app.lannemex.click

import android.graphics.Color
import android.support.v4.media.PaintFactory

/**
 * Dark gray paint.
 */
val DarkGrayPaintProvider = {
    PaintFactory.newPaint(true).apply {
        color = Color.parseColor("#3A3A3A")
    }
}
