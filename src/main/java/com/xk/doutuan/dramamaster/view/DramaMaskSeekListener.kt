/*
 * Stores seek progress in the DramaMaskView field for its current type (1 to 4), then reports type
 * and progress to the dialog listener; any other type stores nothing but is still reported.
 */
package com.xk.doutuan.dramamaster.view

class DramaMaskSeekListener(private val maskView: DramaMaskView) : CenterDynamicSeekBar.SeekBarListener {
    override fun onProgressChanged(progress: Int) {
        when (maskView.type) {
            1 -> maskView.rectProgress = progress
            2 -> maskView.lineProgress = progress
            3 -> maskView.mirrorProgress = progress
            4 ->maskView.reverseProgress = progress
        }
        maskView.onMaskDiaLogListener?.onTypeProgress(maskView.type, progress)
    }

    override fun onTouchDown() {}

    override fun release() {
    }
}
