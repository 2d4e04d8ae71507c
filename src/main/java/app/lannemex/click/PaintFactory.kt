/*
 * Returns a new anti-aliased Paint with default settings on each call.
 */
package app.lannemex.click

import android.graphics.Paint

class PaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    companion object{
        val instance = PaintFactory()
    }
}
