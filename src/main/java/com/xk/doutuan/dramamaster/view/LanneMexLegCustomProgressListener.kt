package com.xk.doutuan.dramamaster.view

/**
 * 瘦腿
 */
class LanneMexLegCustomProgressListener(private val view: LanneMexLegView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(4)
    }

    override fun onProgressChanged(progress: Int) {
        // Unlike the other leg steps, cancel also suppresses the outer onProgressChanged callback
        // here.
        if (!view.cancel) {
            view.customProgress = progress
            view.slimSeekProgressListener?.onProgressChanged(progress)
        }

    }

    override fun release() {
        view.slimSeekProgressListener?.onStart()
    }
}
