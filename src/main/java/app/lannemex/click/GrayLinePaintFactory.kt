/*
 * Each call returns a new anti-aliased Paint colored #3A3A3A; the companion holds one shared
 * factory instance.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint

class GrayLinePaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#3A3A3A")
    }

    companion object{
        val instance = GrayLinePaintFactory()
    }
}
