/*
 * Applies or clears speed dialog results on DramaHandleActivity. onConfirm stores scale, speed and
 * segments, turns isTextMode on and shows the badge that targets shapeTargetView. reset restores
 * scale 1, speed 0 and an empty segment list, turns isTextMode off and hides that badge.
 */
package com.xk.doutuan.dramamaster.activity

import app.dialog2.SpeedDialog
import binding.DramaHandleBinding
import com.xk.doutuan.dramamaster.entity.SpeedSegment

class ShapeChangeListener(val activity: DramaHandleActivity) : SpeedDialog.SpeedCallback {
    override fun onConfirm(scale: Float, speed: Int, segments: ArrayList<SpeedSegment>) {
        activity.isTextMode = true
        val ebean = activity.badgeList.find {
            it.targetView == activity.binding.shapeTargetView
        }
        ebean?.show()
        activity.scaleFactor = scale
        activity.cachedSpeed = speed
        activity.speedSegments = segments
    }

    override fun reset() {
        activity.isTextMode = false
        activity.scaleFactor = 1f
        activity.cachedSpeed = 0
        activity.speedSegments = ArrayList()
        activity.badgeList.find {
            it.targetView == activity.binding.shapeTargetView
        }?.hide()
    }

}
