/*
 * Each call returns a new anti-aliased Paint colored #F62056; the companion holds a shared factory
 * instance.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint

class RedLinePaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#F62056")
    }

    companion object{
        val instance = RedLinePaintFactory()
    }
}
