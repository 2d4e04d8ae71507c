/*
 * Each invocation returns a fresh Paint with the opaque color #F62056.
 */
package app.lannemex.click

import android.graphics.Color
import android.support.v4.media.PaintFactory

/**
 * Red paint.
 */
val CrimsonPaintProvider = {
    PaintFactory.newPaint(true).apply {
        color = Color.parseColor("#F62056")
    }
}
