/*
 * Ties a seek bar to step 1 of LanneMexView. Moves write thinProgress unless cancel is set and are
 * reported via onDimChanged, and release calls onFinish.
 */
package com.xk.doutuan.dramamaster.view

/**
 * 瘦身
 */
class LanneMexThinProgressListener(private val view: LanneMexView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(1)
    }

    override fun onProgressChanged(progress: Int) {
        if (!view.cancel) view.thinProgress = progress
        view.slimSeekProgressListener?.onDimChanged(progress)
    }

    override fun release() {
        view.slimSeekProgressListener?.onFinish()
    }
}
