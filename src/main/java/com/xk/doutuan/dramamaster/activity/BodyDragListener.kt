/*
 * Copies the four drag values reported by a SlimBodyView into the drawer's sb2 start and size
 * fields, turns body slimming on, and requests a redraw so the change shows at once.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimBodyView

class BodyDragListener(val activity: DramaHandleActivity) : SlimBodyView.SlimBodyLocationListener {
     override fun onLocationChanged(triggerX: Float, triggerY: Float, submitX: Float, submitY: Float) {
         activity.drawer.slimBodyEnabled = 1
         activity.drawer.sb2StartX = triggerX
         activity.drawer.sb2StartY = triggerY
         activity.drawer.sb2Width = submitX
         activity.drawer.sb2Height = submitY
         activity.requestRenderFrame()
     }
}
