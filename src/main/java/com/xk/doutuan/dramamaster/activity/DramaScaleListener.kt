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
     * Fill values are stored and isPlaying is set here; onFillToggled clears isPlaying.
     */
    override fun onFillFrames(thin: Int, body: Int, head: Int) {
        activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.show()
        activity.isPlaying = true
        activity.thinProgress = thin
        activity.bodyProgress = body
        activity.headProgress = head
    }

    /**
     * The flag is cleared whatever isChecked is, and the badge is hidden only on uncheck. Only
     * onScaleChanged sets the flag back to true.
     */
    override fun onScaleToggled(isChecked: Boolean) {
        if (!isChecked) {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.hide()
        }
        activity.isScaleEnabled = false
    }

    /**
     * Works like onScaleToggled: isPicInPicShown is set to true again only by onDrawCountChanged.
     */
    override fun onDrawToggled(isChecked: Boolean) {
        if (!isChecked) {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.hide()
        }
        activity.isPicInPicShown = false
    }

    override fun onScaleChanged(scaleRange: Int, scaleType: Int, scaleStartTime: Long) {
        activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.show()
        activity.isScaleEnabled = true
        // The mapping is scaleType to previewWidth, scaleStartTime to lastFrameTime, and
        // scaleRange to toolbarHeight.
        activity.previewWidth = scaleType
        activity.lastFrameTime = scaleStartTime
        activity.toolbarHeight = scaleRange
        CJLog.i("scaleType:${activity.previewWidth},scaleStartTime:${activity.lastFrameTime},scaleRange:${activity.toolbarHeight}")
    }

    override fun onDrawCountChanged(count: Int) {
        activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.show()
        activity.isPicInPicShown = true
        activity.selectedTab = count
    }

    override fun onFillToggled(isChecked: Boolean) {
        if (!isChecked) {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.frameButton }?.hide()
        }
        activity.isPlaying = false
    }
}
