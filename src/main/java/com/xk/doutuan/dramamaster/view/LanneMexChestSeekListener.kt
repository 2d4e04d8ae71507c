/*
 * Drives the chest step of a LanneMexHeadView: starting a drag selects step 2, progress goes into
 * chestProgress unless cancel is set, and every change and the release reach
 * slimSeekProgressListener.
 */
package com.xk.doutuan.dramamaster.view

class LanneMexChestSeekListener(private val slimHeadView: LanneMexHeadView) : CenterSeekBar.ProgressListener {

    override fun onProgressChanged(progress: Int) {
        if (!slimHeadView.cancel) {
            // 更新进度
            slimHeadView.chestProgress = progress
        }
        slimHeadView.slimSeekProgressListener?.onChestChanged(progress)
    }

    override fun onStartTracking() {
        // 切换到“瘦胸”步骤
        slimHeadView.selectStep(2)
    }

    /**
     * Ending the drag calls onChestReleased.
     */
    override fun release() {
        slimHeadView.slimSeekProgressListener?.onChestReleased()
    }
}
