/*
 * Relays NormalSeekBar updates to the view's seekBarProgressListener, dropping the float value on
 * change and passing release straight through.
 */
package com.xk.doutuan.dramamaster.view

class NormalSeekProgressListener(private val view: NormalSeekView) : NormalSeekBar.UpdateProgressListener {
    override fun onProgressChanged(progress: Float) {
        view.seekBarProgressListener?.onValueChanged()
    }

    override fun release() {
        view.seekBarProgressListener?.release()
    }
}
