/*
 * Each call returns a new anti-aliased #FFCD00 outline Paint with a stroke width of 2.dp, set up
 * the same way as YellowStrokeLinePaintFactory.
 */
package app.lannemex.click

import android.graphics.Color
import android.graphics.Paint
import com.cj.common.extention.dp

class YellowStrokePaintFactory: () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = Color.parseColor("#FFCD00")
        strokeWidth = 2.dp.toFloat()
        style = Paint.Style.STROKE
    }

    companion object{
        val instance = YellowStrokePaintFactory()
    }
}
