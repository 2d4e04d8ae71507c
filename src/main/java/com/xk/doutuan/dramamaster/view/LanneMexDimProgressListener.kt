/*
 * Bridges a seek bar to step 2 of LanneMexView. Moves store dimProgress unless cancel is set and
 * reach onThinChanged regardless, and release reports onCustomOpen.
 */
package com.xk.doutuan.dramamaster.view

/**
 * 瘦身
 */
class LanneMexDimProgressListener(private val view: LanneMexView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(2)
    }

    override fun onProgressChanged(progress: Int) {
        if (!view.cancel) view.dimProgress = progress
        view.slimSeekProgressListener?.onThinChanged(progress)
    }

    override fun release() {
        view.slimSeekProgressListener?.onCustomOpen()
    }
}
