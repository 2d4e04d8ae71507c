/*
 * Color.parseColor reads #26FFCD00 as AARRGGBB, so 26 is the gold's alpha.
 */
package app.lannemex.click

import android.graphics.Color
import android.support.v4.media.PaintFactory

/**
 * Translucent gold fill.
 */
val TranslucentGoldPaintProvider = {
    PaintFactory.newPaint(true).apply {
        color = Color.parseColor("#26FFCD00")
    }
}
