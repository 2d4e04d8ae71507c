/*
 * Maps each SlimCircleView rectangle change onto the drawer's sw1 waist region: the first pair
 * becomes the start point and the second pair the width and height; waist slimming is enabled and
 * a frame requested.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimCircleView

class CircleMoveListener(val activity: DramaHandleActivity) : SlimCircleView.MoveListener {
     override fun onRectChanged(triggerX: Float, triggerY: Float, submitX: Float, submitY: Float) {
         activity.drawer.slimWaistEnabled = 1
         activity.drawer.sw1StartX = triggerX
         activity.drawer.sw1StartY = triggerY
         activity.drawer.sw1Width = submitX
         activity.drawer.sw1Height = submitY
         activity.requestRenderFrame()
     }
}
