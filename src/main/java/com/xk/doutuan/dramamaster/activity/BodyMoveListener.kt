/*
 * Copies the four values reported by a SlimBodyView into the drawer's sb1 start and size fields,
 * sets slimBodyEnabled to 1, and requests a redraw after every update.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimBodyView

class BodyMoveListener(val activity: DramaHandleActivity) : SlimBodyView.SlimBodyLocationListener {
     override fun onLocationChanged(triggerX: Float, triggerY: Float, submitX: Float, submitY: Float) {
         activity.drawer.slimBodyEnabled = 1
         activity.drawer.sb1StartX = triggerX
         activity.drawer.sb1StartY = triggerY
         activity.drawer.sb1Width = submitX
         activity.drawer.sb1Height = submitY
         activity.requestRenderFrame()
     }
}
