/*
 * Each call builds a new anti-aliased #FFFFFF Paint for text, with its text size set to 12.dp
 * converted to Float.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint
import com.cj.common.extention.dp

class WhiteTextPaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#FFFFFF")
        textSize = 12.dp.toFloat()
    }

    companion object{
        val instance = WhiteTextPaintFactory()
    }
}
