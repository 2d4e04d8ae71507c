/*
 * On each drag change, schedules a redraw of TransSVGALayout, then passes the drag geometry and
 * duration unchanged to its onDragListener.
 */
package com.xk.doutuan.dramamaster.view

class TransSvgaProgressListener(private val view: TransSVGALayout) : TransSVGAView.ViewDragListener {
    override fun onDragChanged(bottomPx: Float, dragPx: Float, height: Float, durationTime: Float) {
        view.postInvalidate()
        view.onDragListener?.onDragChanged(bottomPx, dragPx, height, durationTime)
    }
}
