/*
 * Each call builds a new anti-aliased Paint colored #F62056, set up the same way as
 * RedLinePaintFactory.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint

class RedPaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#F62056")
    }

    companion object{
        val instance = RedPaintFactory()
    }
}
