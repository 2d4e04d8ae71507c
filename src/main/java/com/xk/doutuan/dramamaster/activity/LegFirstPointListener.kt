/*
 * Writes the first leg handle's position into the drawer's sl3StartY and sl3Height, sets
 * slimLegEnabled, and requests a redrawn frame.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimLegView

/**
 * 大小腿按钮变化事件
 */
class LegFirstPointListener(val activity: DramaHandleActivity):SlimLegView.SlimLegLocationListener{
    override fun onLocationChanged(leftOrRect: Float, topOrHeight: Float) {
        activity.drawer.slimLegEnabled = 1
        activity.drawer.sl3StartY = leftOrRect
        activity.drawer.sl3Height = topOrHeight
        activity.requestRenderFrame()
    }

}
