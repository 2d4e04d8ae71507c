/*
 * Writes the two vertical values from a SlimLegView into the drawer's sl4StartY and sl4Height,
 * enables leg slimming and requests a redraw.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimLegView

class LegDragListener(val activity: DramaHandleActivity) : SlimLegView.SlimLegLocationListener {
     override fun onLocationChanged(fistY: Float, lastY: Float) {
         activity.drawer.slimLegEnabled = 1
         activity.drawer.sl4StartY = fistY
         activity.drawer.sl4Height = lastY
         activity.requestRenderFrame()
     }
}
