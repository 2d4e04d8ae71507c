/*
 * Routes a LanneMexHeadView's HeadSeekListener callbacks into DramaHandleActivity, which owns the
 * drawer, the head, chest, waist and custom circle views, and the badge list. A slider change
 * writes that area's level into the drawer (sw1 to sw4), marks the area visible through
 * updateSlimVisibility(2, tag, true), and requests a frame. Each matching release passes false
 * instead. onStepSelected picks which circle is in front and active, and adds its edit view on
 * first use. Cancel and confirm both remove effect and seek views, then show or hide the badge
 * whose targetView is guideTargetView, depending on isTop.
 */
package com.xk.doutuan.dramamaster.activity

import android.view.View
import binding.DramaHandleBinding
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.view.LanneMexHeadView

class LanneMexHeadListener(val activity: DramaHandleActivity) : LanneMexHeadView.HeadSeekListener {
    /**
     * With isTop, the badge is shown and each circle gets saveLastPosition(false). Otherwise the
     * badge is hidden, and each circle gets saveLastPosition(true) followed by restoreLast, so
     * every save call runs before any restore.
     */
    override fun onCancel(isTop: Boolean) {
        activity.removeAllEffectViews()
        activity.hideSeekView()
        var ebean = activity.badgeList.find {
            it.targetView == activity.binding.guideTargetView
        }
        if (isTop) {
            ebean?.show()
            activity.getHeadCircleView().saveLastPosition(false)
            activity.getChestCircleView().saveLastPosition(false)
            activity.getWaistCircleView().saveLastPosition(false)
            activity.getCustomCircleView().saveLastPosition(false)
        } else {
            ebean?.hide()
            activity.getHeadCircleView().saveLastPosition(true)
            activity.getChestCircleView().saveLastPosition(true)
            activity.getWaistCircleView().saveLastPosition(true)
            activity.getCustomCircleView().saveLastPosition(true)
            activity.getHeadCircleView().restoreLast()
            activity.getChestCircleView().restoreLast()
            activity.getWaistCircleView().restoreLast()
            activity.getCustomCircleView().restoreLast()
        }

    }

    override fun onCustomReleased() {
        activity.updateSlimVisibility(2, "circle_custom", false)
    }

    /**
     * Unlike cancel, confirm sets slimWaistEnabled to 0 and requests a frame before it touches the
     * badge. It then calls restoreLast on all four circles whatever isTop is.
     */
    override fun onConfirm(isTop: Boolean) {
        activity.removeAllEffectViews()
        activity.hideSeekView()
        activity.drawer.slimWaistEnabled = 0
        activity.requestRenderFrame()
        var ebean = activity.badgeList.find {
            it.targetView == activity.binding.guideTargetView
        }

        if (isTop) {
            ebean?.show()
        } else {
            ebean?.hide()
        }
        activity.getHeadCircleView().restoreLast()
        activity.getChestCircleView().restoreLast()
        activity.getWaistCircleView().restoreLast()
        activity.getCustomCircleView().restoreLast()
    }

    /**
     * Steps 1 to 4 select head, chest, waist and custom. The chosen view is brought to front and
     * is the only one given setStatus(true). Any other step value changes nothing.
     */
    override fun onStepSelected(step: Int) {
        when (step) {
            1 -> {
                activity.getHeadCircleView().bringToFront()
                activity.getHeadCircleView().setStatus(true)
                activity.getChestCircleView().setStatus(false)
                activity.getWaistCircleView().setStatus(false)
                activity.getCustomCircleView().setStatus(false)
            }

            2 -> {
                // Step 1 never calls addEditView; steps 2 to 4 do.
                if (activity.binding.rootLayout.findViewWithTag<View>("chest") == null) {//避免重新进入的时候2次添加
                    activity.addEditView("chest")
                }
                activity.getChestCircleView().bringToFront()
                activity.getHeadCircleView().setStatus(false)
                activity.getChestCircleView().setStatus(true)
                activity.getWaistCircleView().setStatus(false)
                activity.getCustomCircleView().setStatus(false)
            }

            3 -> {
                if (activity.binding.rootLayout.findViewWithTag<View>("waist") == null) {//避免重新进入的时候2次添加
                    activity.addEditView("waist")
                }
                activity.getWaistCircleView().bringToFront()
                activity.getHeadCircleView().setStatus(false)
                activity.getChestCircleView().setStatus(false)
                activity.getWaistCircleView().setStatus(true)
                activity.getCustomCircleView().setStatus(false)
            }

            4 -> {
                if (activity.binding.rootLayout.findViewWithTag<View>("circle_custom") == null) {//避免重新进入的时候2次添加
                    activity.addEditView("circle_custom")
                }
                activity.getCustomCircleView().bringToFront()
                activity.getHeadCircleView().setStatus(false)
                activity.getChestCircleView().setStatus(false)
                activity.getWaistCircleView().setStatus(false)
                activity.getCustomCircleView().setStatus(true)
            }
        }
    }

    override fun onCustomChanged(progress: Int) {
        CJLog.i("瘦腰程度:${progress}")
        // The level is written before requestRenderFrame so the requested frame uses it.
        activity.drawer.sw4Level = progress.toFloat()
        activity.updateSlimVisibility(2, "circle_custom", true)
        activity.requestRenderFrame()
    }

    override fun onWaistReleased() {
        activity.updateSlimVisibility(2, "waist", false)
    }

    override fun onHeadChanged(progress: Int) {
        CJLog.i("瘦腰程度:${progress}")
        activity.drawer.sw1Level = progress.toFloat()
        activity.updateSlimVisibility(2, "head", true)
        activity.requestRenderFrame()
    }

    override fun onChestChanged(progress: Int) {
        CJLog.i("瘦腰程度:${progress}")
        // Chest is the only level that is negated: a progress of 30 stores -30f in sw2Level.
        activity.drawer.sw2Level = -progress.toFloat()
        activity.updateSlimVisibility(2, "chest", true)
        activity.requestRenderFrame()
    }

    override fun onHeadReleased() {
        activity.updateSlimVisibility(2, "head", false)
    }

    override fun onChestReleased() {
        activity.updateSlimVisibility(2, "chest", false)
    }

    override fun onWaistChanged(progress: Int) {
        CJLog.i("瘦腰程度:${progress}")
        activity.drawer.sw3Level = progress.toFloat()
        activity.updateSlimVisibility(2, "waist", true)
        activity.requestRenderFrame()
    }

    /**
     * Only recentres the four circle views; drawer levels and slimWaistEnabled keep their values.
     */
    override fun reset() {
        activity.getHeadCircleView().resetCenter()
        activity.getChestCircleView().resetCenter()
        activity.getWaistCircleView().resetCenter()
        activity.getCustomCircleView().resetCenter()
    }

}
