/*
 * Stores each SlimCircleView rectangle change in the drawer's sw4 waist fields, with the trigger
 * values as start and the submit values as width and height, then enables waist slimming and
 * redraws.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimCircleView

class CircleOffsetListener(val activity: DramaHandleActivity) : SlimCircleView.MoveListener {
     override fun onRectChanged(triggerX: Float, triggerY: Float, submitX: Float, submitY: Float) {
         activity.drawer.slimWaistEnabled = 1
         activity.drawer.sw4StartX = triggerX
         activity.drawer.sw4Width = submitX
         activity.drawer.sw4StartY = triggerY
         activity.drawer.sw4Height = submitY
         activity.requestRenderFrame()
     }
}
