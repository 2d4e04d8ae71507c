/*
 * Writes the two vertical values from a SlimLegView into the drawer's sl1StartY and sl1Height,
 * sets slimLegEnabled to 1 and redraws.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimLegView

class LegMoveListener(val activity: DramaHandleActivity) : SlimLegView.SlimLegLocationListener {
     override fun onLocationChanged(fistY: Float, lastY: Float) {
         activity.drawer.slimLegEnabled = 1
         activity.drawer.sl1StartY = fistY
         activity.drawer.sl1Height = lastY
         activity.requestRenderFrame()
     }
}
