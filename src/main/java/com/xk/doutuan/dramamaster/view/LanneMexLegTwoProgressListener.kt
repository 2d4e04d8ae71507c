package com.xk.doutuan.dramamaster.view

/**
 * 瘦腿
 */
class LanneMexLegTwoProgressListener(private val view: LanneMexLegView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(2)
    }

    override fun onProgressChanged(progress: Int) {
        // Step 2 is applied only outside cancel mode; onOneChanged still fires on every move.
        if (!view.cancel) view.twoProgress = progress
        view.slimSeekProgressListener?.onOneChanged(progress)
    }


    override fun release() {
        view.slimSeekProgressListener?.onCustomClose()

    }
}
