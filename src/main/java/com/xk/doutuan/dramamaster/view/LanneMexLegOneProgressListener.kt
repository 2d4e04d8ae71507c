/*
 * Drives step 1 of LanneMexLegView from a seek bar. Touch selects the step, moves set oneProgress
 * unless cancelled and reach onOneChanged either way, and release signals onOneReleased.
 */
package com.xk.doutuan.dramamaster.view

/**
 * 瘦腿
 */
class LanneMexLegOneProgressListener(private val view: LanneMexLegView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(1)
    }

    override fun onProgressChanged(progress: Int) {
        if (!view.cancel) view.oneProgress = progress
        view.slimSeekProgressListener?.onOneChanged(progress)
    }

    override fun release() {
        view.slimSeekProgressListener?.onOneReleased()
    }
}
