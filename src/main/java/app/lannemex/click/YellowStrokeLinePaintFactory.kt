/*
 * Each call builds a new anti-aliased #FFCD00 Paint in STROKE style with a width of 2.dp, so
 * shapes drawn with it are outlined, not filled.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint
import com.cj.common.extention.dp

class YellowStrokeLinePaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#FFCD00")
        strokeWidth = 2.dp.toFloat()
        style = Paint.Style.STROKE
    }

    companion object{
        val instance = YellowStrokeLinePaintFactory()
    }
}
