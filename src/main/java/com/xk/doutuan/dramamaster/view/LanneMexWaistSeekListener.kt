/*
 * Drives the waist step of a LanneMexHeadView: starting a drag selects step 3, progress goes into
 * waistProgress unless cancel is set, and every change and the release reach
 * slimSeekProgressListener.
 */
package com.xk.doutuan.dramamaster.view

class LanneMexWaistSeekListener(private val slimHeadView: LanneMexHeadView) : CenterSeekBar.ProgressListener {

    override fun onProgressChanged(progress: Int) {
        if (!slimHeadView.cancel) {
            // 更新进度
            slimHeadView.waistProgress = progress
        }
        slimHeadView.slimSeekProgressListener?.onWaistChanged(progress)
    }

    override fun onStartTracking() {
        // 切换到“瘦腰”步骤
        slimHeadView.selectStep(3)
    }

    /**
     * Ending the drag calls onWaistReleased.
     */
    override fun release() {
        slimHeadView.slimSeekProgressListener?.onWaistReleased()
    }
}
