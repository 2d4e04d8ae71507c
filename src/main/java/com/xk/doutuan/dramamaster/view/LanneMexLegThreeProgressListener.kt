package com.xk.doutuan.dramamaster.view

/**
 * 瘦腿
 */
class LanneMexLegThreeProgressListener(private val view: LanneMexLegView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(3)
    }

    override fun onProgressChanged(progress: Int) {
        // Skipped while cancelled, yet the outer listener still receives onThreeChanged for each
        // change.
        if (!view.cancel) view.threeProgress = progress
        view.slimSeekProgressListener?.onThreeChanged(progress)
    }

    override fun release() {
        view.slimSeekProgressListener?.onThreeReleased()
    }
}
