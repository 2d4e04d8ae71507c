/*
 * Applies each value from the filter adjust dialog to the activity, and every slider except the
 * last then asks for a new frame. Six sliders set a proportion on the drawer. The tilt slider sets
 * the drawer angle and derives the SVGA renderer's x and y offsets from the video layout size. The
 * last slider posts a SelectFilter on the "beauty_filter" bus.
 */
package com.xk.doutuan.dramamaster.activity

import com.cj.common.log.CJLog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.dramamaster.entity.SelectFilter
import app.dialog.FilterAdjustDialog
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class DramaHandleBeautyListener(
    val activity: DramaHandleActivity,
) : FilterAdjustDialog.AdjustListener {
    /**
     * The switch only sets the activity's isDirty flag and requests no frame.
     */
    override fun onSwitchChanged(isOpen: Boolean) {
        activity.isDirty = isOpen
    }

    override fun onSeekBarLChanged(progress: Float) {
        activity.drawer.ajProportion = progress
        activity.rendererLazy2.value.setSeek(progress)
        CJLog.i("调节——暗角:$progress")
        activity.requestRenderFrame()
    }

    override fun onSeekBarOChanged(progress: Float) {
        CJLog.i("倾斜角度:$progress")
        // The drawer gets the negated angle, but the offsets use its absolute value, so a tilt of
        // plus or minus the same degrees gives the same offsets.
        activity.drawer.angle=-1 * progress
        val radian = abs(progress) * PI / 180
        val binding=activity.binding
        val offsetRenderer=activity.svgaRenderer
        // Zero tilt takes the else branch, which keeps sin(radian) from becoming the divisor of
        // resize.
        if (radian.toFloat() != 0f) {
            // offsets derived from the tilt angle and the view's size
            val resize: Double = (1 + cos(radian)) / sin(radian)
            // Each offset is divided by the layout's own width or height, making it a fraction of
            // the view. At 60 degrees resize is about 1.732, so for a 1080 by 1920 layout x is
            // about 1.040 and y is about -0.013.
            offsetRenderer.xOffset =  ((resize * binding.videoLayout.height - binding.videoLayout.width) / (resize * resize - 1) / binding.videoLayout.width).toFloat()
            offsetRenderer.yOffset = ((resize * binding.videoLayout.width - binding.videoLayout.height) / (resize * resize - 1) / binding.videoLayout.height).toFloat()
        }else{//无倾斜角度
            offsetRenderer.xOffset = 0f
            offsetRenderer.yOffset =  0f
        }
        activity.requestRenderFrame()
    }

    override fun onSeekBarOyChanged(progress: Float) {
        activity.drawer.ldProportion = progress
        CJLog.i("调节——亮度:$progress")
        activity.requestRenderFrame()
    }

    override fun onSeekBarSChanged(progress: Float) {
        activity.drawer.swProportion = progress
        CJLog.i("调节——色温:$progress")
        activity.requestRenderFrame()
    }

    override fun onSeekBarDbdChanged(progress: Float) {
        activity.drawer.contrastProportion = progress
        CJLog.i("调节——对比度:$progress")
        activity.requestRenderFrame()
    }

    override fun onSeekBarRhChanged(progress: Float) {
        activity.drawer.rhProportion = progress
        CJLog.i("调节——锐化:$progress")
        activity.requestRenderFrame()
    }

    override fun onSeekBarMChanged(progress: Float) {
        activity.drawer.bhdProportion = progress
        CJLog.i("调节——锐化:$progress")
        activity.requestRenderFrame()
    }

    /**
     * Positive progress turns the filter on with that alpha. Zero or negative progress only sets
     * openFilter to false and leaves alpha untouched.
     */
    override fun onSeekBarMyChanged(progress: Float) {
        val filterEvent = SelectFilter()
        if (progress > 0) {
            filterEvent.openFilter = true
            filterEvent.alpha = progress
        } else {
            filterEvent.openFilter = false
        }
        LiveEventBus.get<SelectFilter>("beauty_filter").post(filterEvent)
    }
}
