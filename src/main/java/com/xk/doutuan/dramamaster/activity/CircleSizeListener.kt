/*
 * Writes each SlimCircleView rectangle change into the drawer's sw2 waist fields (trigger pair as
 * start, submit pair as size), sets slimWaistEnabled to 1 and asks the activity to render a new
 * frame.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimCircleView

class CircleSizeListener(val activity: DramaHandleActivity) : SlimCircleView.MoveListener {
     override fun onRectChanged(triggerX: Float, triggerY: Float, submitX: Float, submitY: Float) {
         activity.drawer.slimWaistEnabled = 1
         activity.drawer.sw2StartX = triggerX
         activity.drawer.sw2Width = submitX
         activity.drawer.sw2StartY = triggerY
         activity.drawer.sw2Height = submitY
         activity.requestRenderFrame()
     }

}
