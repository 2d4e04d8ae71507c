/*
 * Routes drags of the manual-adjust seek bar into LanneMexView. Starting selects step 3, each move
 * stores customProgress unless cancelled and is forwarded, and release calls onStart.
 */
package com.xk.doutuan.dramamaster.view

/**
 * 手动调节
 */
class LanneMexCustomProgressListener(private val view: LanneMexView) : CenterSeekBar.ProgressListener {
    override fun onStartTracking() {
        view.selectStep(3)
    }

    override fun onProgressChanged(progress: Int) {
        if (!view.cancel) {
            view.customProgress = progress
        }
        view.slimSeekProgressListener?.onProgressChanged(progress)
    }

    override fun release() {
        view.slimSeekProgressListener?.onStart()
    }
}
