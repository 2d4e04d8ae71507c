/*
 * Copies each rectangle reported by the circle view's MoveListener into the drawer's sw3 fields,
 * sets slimWaistEnabled to 1, then requests a frame so the change is drawn.
 */
package com.xk.doutuan.dramamaster.activity

import com.xk.doutuan.dramamaster.view.SlimCircleView

/**
 * 圈瘦身位置变化事件
 */
class CircleChangeListener(val activity: DramaHandleActivity) :SlimCircleView.MoveListener{
    override fun onRectChanged(left: Float, top: Float, width: Float, height: Float) {
        activity.drawer.slimWaistEnabled = 1
        activity.drawer.sw3StartX = left
        activity.drawer.sw3Width = width
        activity.drawer.sw3StartY = top
        activity.drawer.sw3Height = height
        activity.requestRenderFrame()
    }
}
