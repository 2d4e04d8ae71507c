/*
 * Turns two slider values into effects on the activity. The beauty value becomes a SelectFilter
 * posted on the "beauty_filter" LiveEventBus channel for whichever subscriber listens. The tilt
 * value rotates the drawer and sets the crop offsets of svgaRenderer from the preview size, then
 * asks for a new frame.
 */
package com.xk.doutuan.dramamaster.activity

import app.dialog2.DramaMagicMenuDialog
import com.cj.common.log.CJLog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.dramamaster.entity.SelectFilter
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class BeautyTiltListener(private val activity: DramaHandleActivity) :
    DramaMagicMenuDialog.MenuValueListener {
    override fun onBeautyChanged(value: Float) {
        val selectFilter = SelectFilter()
        // Only a positive value switches the filter on, with that value as its alpha; zero or a
        // negative value sends a filter that is switched off.
        if (value > 0) {
            selectFilter.openFilter = true
            selectFilter.alpha = value
        } else {
            selectFilter.openFilter = false
        }

        LiveEventBus.get<SelectFilter>("beauty_filter")
            .post(selectFilter)
    }

    override fun onTiltChanged(value: Float) {
        CJLog.i("倾斜角度:$value")
        // The drawer turns opposite to the slider. The offsets below use abs(value), so tilts of
        // +30 and -30 give the same crop.
        activity.drawer.angle = -1 * value
        val jd = (abs(value) * Math.PI) / 180
        // A zero angle would make sin zero and the division below would fail, so the offsets are
        // reset to zero instead.
        if (jd.toFloat() != 0.0f) {
            // (1 + cos) / sin of the tilt angle
            val aa: Double =
                (cos(jd) + 1)
            // This equals cot(angle/2). For 60 degrees, bb is about 1.732 and bb*bb-1 is 2. With a
            // 1000x1000 preview, frameW is about 732 and offsetWidth is about 366, which gives a
            // rate of about 0.366 on both axes.
            val bb: Double = aa / sin(jd)

            val h: Double = activity.binding.previewView.height.toDouble()
            val w: Double = activity.binding.previewView.width.toDouble()
            val f = w
            val frameW = h * bb - f
            val offsetWidth = frameW / (bb * bb - 1)
            val frameH = bb * w - h
            val offsetHeight = frameH / (bb * bb - 1)
            //横向截取偏移比
            val frameWidthRate: Float = (offsetWidth / activity.binding.previewView.width).toFloat()
            //纵向截取偏移比
            val frameHeightRate: Float = (offsetHeight / activity.binding.previewView.height).toFloat()
            activity.svgaRenderer.xOffset=frameWidthRate
            activity.svgaRenderer.yOffset=frameHeightRate
        }else{
            activity.svgaRenderer.xOffset=0.0f
            activity.svgaRenderer.yOffset=0.0f
        }


        activity.requestRenderFrame()
    }
}
