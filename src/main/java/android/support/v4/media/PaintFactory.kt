package android.support.v4.media

import android.graphics.Paint

/** Makes the lannemex views' paints. */
object PaintFactory {
    @JvmStatic
    fun newPaint(antiAlias: Boolean): Paint = Paint().apply { isAntiAlias = antiAlias }
}
