/*
 * Binds a seek bar to step 4 of LanneMexHeadView. Moves update customProgress only while cancel is
 * false, go to onCustomChanged either way, and release fires onCustomReleased.
 */
package com.xk.doutuan.dramamaster.view

class LanneMexHeadProgressListener(private val view: LanneMexHeadView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(4)
    }

    override fun onProgressChanged(progress: Int) {
        if (!view.cancel) view.customProgress = progress
        view.slimSeekProgressListener?.onCustomChanged(progress)
    }

    override fun release() {
        view.slimSeekProgressListener?.onCustomReleased()
    }
}
