package app.lannemex.click

import android.support.v4.media.PaintFactory

/**
 * Paint without a color set.
 */
val UnstyledPaintProvider = {
    PaintFactory.newPaint(true)
}
