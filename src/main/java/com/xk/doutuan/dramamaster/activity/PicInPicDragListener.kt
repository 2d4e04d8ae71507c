/*
 * Each drag reports bounds twice. View-space bounds move the border overlay, and normalized bounds
 * go to the render holder, which then draws a new frame.
 */
package com.xk.doutuan.dramamaster.activity

import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.view.PicInPicView

class PicInPicDragListener(private val activity: DramaHandleActivity) : PicInPicView.DragListener {

    override fun onBoundsChanged(left: Float, top: Float, right: Float, bottom: Float) {
        // The preview is treated as centered in the container, so the offset is half the size
        // difference. With a container 1080 wide and a preview 1000 wide, paddingX is 40 and a
        // left of 10 becomes 50.
        val paddingX = (activity.binding.picInPicContainer.width - activity.binding.previewView.width) / 2f
        val paddingY = (activity.binding.picInPicContainer.height - activity.binding.previewView.height) / 2f
        activity.picInPicBorderView.apply {
            this.left   = left   + paddingX
            this.top    = top    + paddingY
            this.right  = right  + paddingX
            this.bottom = bottom + paddingY
        }
        activity.picInPicBorderView.invalidate()
    }

    override fun onBoundsNormalized(left: Float, top: Float, right: Float, bottom: Float) {
        CJLog.i("picInPic_drag left:$left top:$top right:$right bottom:$bottom")
        // The normalized values are copied unchanged; no clamping is done here.
        activity.picInPicBitmapHolder.left = left
        activity.picInPicBitmapHolder.top = top
        activity.picInPicBitmapHolder.right = right
        activity.picInPicBitmapHolder.bottom = bottom
        activity.requestRenderFrame()
    }
}
