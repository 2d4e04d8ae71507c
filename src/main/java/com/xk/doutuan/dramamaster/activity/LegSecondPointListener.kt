/*
 * Follows the first-point flow for the second handle, writing sl2StartY and sl2Height before it
 * requests a frame.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimLegView

class LegSecondPointListener(val activity: DramaHandleActivity) : SlimLegView.SlimLegLocationListener {
    override fun onLocationChanged(leftOrRect: Float, topOrHeight: Float) {
        activity.drawer.slimLegEnabled = 1
        activity.drawer.sl2StartY = leftOrRect
        activity.drawer.sl2Height = topOrHeight
        activity.requestRenderFrame()
    }
}
