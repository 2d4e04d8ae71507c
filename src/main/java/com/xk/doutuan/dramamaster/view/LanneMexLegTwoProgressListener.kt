package com.xk.doutuan.dramamaster.view

/**
 * 瘦腿
 */
class LanneMexLegTwoProgressListener(private val view: LanneMexLegView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(2)
    }

    override fun onProgressChanged(progress: Int) {
        // Step 2 is applied only outside cancel mode; onTwoChanged still fires on every move.
        if (!view.cancel) view.twoProgress = progress
        view.slimSeekProgressListener?.onTwoChanged(progress)
    }


    override fun release() {
        view.slimSeekProgressListener?.onTwoReleased()

    }
}
