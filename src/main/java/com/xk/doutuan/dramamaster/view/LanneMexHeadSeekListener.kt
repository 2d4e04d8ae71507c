/*
 * Drives the head step of a LanneMexHeadView: starting a drag selects step 1, progress goes into
 * headProgress unless cancel is set, and every change and the release reach
 * slimSeekProgressListener.
 */
package com.xk.doutuan.dramamaster.view

class LanneMexHeadSeekListener(private val slimHeadView: LanneMexHeadView) : CenterSeekBar.ProgressListener {

    override fun onProgressChanged(progress: Int) {
        if (!slimHeadView.cancel) {
            // 更新进度
            slimHeadView.headProgress = progress
        }
        slimHeadView.slimSeekProgressListener?.onHeadChanged(progress)
    }

    override fun onStartTracking() {
        // 切换到“瘦头”步骤
        slimHeadView.selectStep(1)
    }

    /**
     * Ending the drag calls onHeadReleased.
     */
    override fun release() {
        slimHeadView.slimSeekProgressListener?.onHeadReleased()
    }
}
