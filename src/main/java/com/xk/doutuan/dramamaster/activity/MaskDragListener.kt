/*
 * Logs each range reported by a SlimMaskView, copies its left, top, right and bottom into the slim
 * controller's mask bounds, then requests a redraw; the drawer itself is not written.
 */
package com.xk.doutuan.dramamaster.activity

import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.view.SlimMaskView

class MaskDragListener(val activity: DramaHandleActivity) : SlimMaskView.DragListener {
     override fun onRangeChanged(leftX: Float, startY: Float, rightX: Float, bottomY: Float) {
         CJLog.i("mask_drag left:${leftX} top:${startY} right:${rightX} bottom:${bottomY}")
         activity.slimController.maskLeft = leftX
         activity.slimController.maskTop = startY
         activity.slimController.maskRight = rightX
         activity.slimController.maskBottom = bottomY
         activity.requestRenderFrame()
     }
}
