package com.xk.doutuan.dramamaster.view

/**
 * 瘦腿
 */
class LanneMexLegCustomProgressListener(private val view: LanneMexLegView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(4)
    }

    override fun onProgressChanged(progress: Int) {
        // Unlike the other leg steps, cancel also suppresses the outer onCustomChanged callback
        // here.
        if (!view.cancel) {
            view.customProgress = progress
            view.slimSeekProgressListener?.onCustomChanged(progress)
        }

    }

    override fun release() {
        view.slimSeekProgressListener?.onCustomReleased()
    }
}
