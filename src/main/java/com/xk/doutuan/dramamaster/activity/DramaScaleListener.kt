/*
 * Copies the frame-handling dialog's choices into flags and parameters on DramaHandleActivity and
 * updates the badge on the frame button. Applying a fill, scale or draw setting stores its values,
 * sets its enable flag and shows the badge. Each toggle clears its flag and hides the badge only
 * when unchecked. All three features share one badge, so turning one off hides it even while
 * another is still enabled.
 */
package com.xk.doutuan.dramamaster.activity

import app.dialog2.FrameHandleDialog
import com.cj.common.log.CJLog

/**
 * 帧处理弹窗回调
 */
class DramaScaleListener(
    val activity: DramaHandleActivity
) : FrameHandleDialog.FrameHandleListener {
    /**
     * Fill values are stored and isFillEnabled is set here; onFillToggled clears isFillEnabled.
     */
    override fun onFillFrames(fillProgress: Int, fillContinuous: Int, fillOpacity: Int) {
        activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.show()
        activity.isFillEnabled = true
        activity.fillProgress = fillProgress
        activity.fillContinuous = fillContinuous
        activity.fillOpacity = fillOpacity
    }

    override fun onScaleToggled(isChecked: Boolean) {
        if (!isChecked) {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.hide()
        }
        // isScaleEnabled is cleared whether isChecked is true or false; only onScaleChanged sets
        // it back to true.
        activity.isScaleEnabled = false
    }

    /**
     * Works like onScaleToggled: isDrawEnabled is set to true again only by onDrawCountChanged.
     */
    override fun onDrawToggled(isChecked: Boolean) {
        if (!isChecked) {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.hide()
        }
        activity.isDrawEnabled = false
    }

    override fun onScaleChanged(interval: Int, mode: Int, durationMs: Long) {
        activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.show()
        // The flag and the three values are set together, so the activity never sees scaling
        // enabled with stale parameters.
        activity.isScaleEnabled = true
        activity.scaleMode = mode
        activity.scaleDurationMs = durationMs
        activity.scaleInterval = interval
        CJLog.i("scaleType:${activity.scaleMode},scaleStartTime:${activity.scaleDurationMs},scaleRange:${activity.scaleInterval}")
    }

    /**
     * Stores the draw count and sets isDrawEnabled, which is the only place that flag is set to
     * true.
     */
    override fun onDrawCountChanged(count: Int) {
        activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.show()
        activity.isDrawEnabled = true
        activity.drawCount = count
    }

    override fun onFillToggled(isChecked: Boolean) {
        if (!isChecked) {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.hide()
        }
        activity.isFillEnabled = false
    }
}
