/*
 * Each call returns a new anti-aliased Paint colored #FFFFFF; the companion holds a single shared
 * factory.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint

class WhitePaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#FFFFFF")
    }

    companion object{
        val instance = WhitePaintFactory()
    }
}
