/*
 * Each call builds a new anti-aliased #FFFFFF Paint with a textSize of 12.dp as a Float, set up
 * the same way as WhiteTextPaintFactory.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint
import com.cj.common.extention.dp

class WhiteTextSizePaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#FFFFFF")
        textSize = 12.dp.toFloat()
    }

    companion object{
        val instance = WhiteTextSizePaintFactory()
    }
}
