/*
 * Forwards only progress changes from a CenterDynamicSeekBar to the seek view's current
 * seekBarProgressListener; touch-down and release are ignored.
 */
package com.xk.doutuan.dramamaster.view

/** 桥接器：把 CenterDynamicSeekBar 回调转发给 BidirectionalSeekView 的 seekBarProgressListener */
class BidirectionalSeekForwarder(
    private val seekView: BidirectionalSeekView
) : CenterDynamicSeekBar.SeekBarListener {
    override fun onProgressChanged(progress: Int) {
        seekView.seekBarProgressListener?.onProgressChanged(progress)
    }
    override fun onTouchDown() {}
    override fun release(){}
}
