/*
 * Handles the leg-slimming panel. It takes events from a LanneMexLegView and applies them to the
 * activity's four leg views (one, two, three, custom), to the drawer's leg levels and to the badge
 * list. Slider changes write sl1Level to sl4Level, show the matching overlay through
 * updateSlimVisibility with group 3 and render; the release callbacks hide the overlay again.
 * Cancel and confirm close the panel, mark the leg badge and settle the saved positions of all
 * four views.
 */
package com.xk.doutuan.dramamaster.activity

import android.view.View
import com.xk.doutuan.dramamaster.view.LanneMexLegView

class LanneMexLegListener(val activity: DramaHandleActivity) : LanneMexLegView.LegSeekListener {
     /**
      * Both branches first remove the effect views and hide the seek bar. The badge is the one
      * whose targetView equals binding.legTarget; if none matches, nothing is marked.
      */
     override fun onCancel(isReset: Boolean) {
         activity.removeAllEffectViews()
         activity.hideSeekView()
         val right = activity.badgeList
         val left = activity.binding
         if (isReset) {
             val element = right.find { any -> any.targetView == left.legTarget }
             element?.markDone()
             // With isReset the badge is marked done and all four views save with false, without
             // restoring.
             activity.oneLegView.saveLastPosition(false)
             activity.twoLegView.saveLastPosition(false)
             activity.threeLegView.saveLastPosition(false)
             activity.legCustomView.saveLastPosition(false)
         } else {
             val element = right.find { it.targetView == left.legTarget }
             element?.markSkipped()
             // Otherwise the badge is marked skipped, and each view saves with true before
             // restoreLast is called on all four.
             activity.oneLegView.saveLastPosition(true)
             activity.twoLegView.saveLastPosition(true)
             activity.threeLegView.saveLastPosition(true)
             activity.legCustomView.saveLastPosition(true)
             activity.oneLegView.restoreLast()
             activity.twoLegView.restoreLast()
             activity.threeLegView.restoreLast()
             activity.legCustomView.restoreLast()
         }
     }
     override fun onCustomReleased() {
         activity.updateSlimVisibility(3,"leg_custom",false)
     }

     /**
      * Confirm turns leg slimming off (slimLegEnabled 0) and renders before touching the badge,
      * then restores all four views whichever way isReset goes.
      */
     override fun onConfirm(isReset: Boolean) {
         activity.removeAllEffectViews()
         activity.hideSeekView()
         activity.drawer.slimLegEnabled = 0
         activity.requestRenderFrame()
         val right = activity.badgeList
         val left = activity.binding
         if (isReset) {
             val element = right.find { it.targetView == left.legTarget }
             element?.markDone()
         } else {
             val element = right.find { it.targetView == left.legTarget }
             element?.markSkipped()
         }
         activity.oneLegView.restoreLast()
         activity.twoLegView.restoreLast()
         activity.threeLegView.restoreLast()
         activity.legCustomView.restoreLast()
     }
     /**
      * Each step brings one view to the front, sets its status true and sets the other three
      * false; step 1 never creates a view, and values other than 1 to 4 change nothing.
      */
     override fun onStepSelected(step: Int) {
             when(step){
                 1 ->{
                     activity.oneLegView.bringToFront()
                     activity.oneLegView.setStatus(true)
                     activity.twoLegView.setStatus(false)
                     activity.threeLegView.setStatus(false)
                     activity.legCustomView.setStatus(false)
                 }
                 2 ->{
                     // The edit view is created only when rootLayout has none with that tag, so
                     // choosing a step again adds no duplicate.
                     if (activity.binding.rootLayout.findViewWithTag<View?>("two") == null) {
                         activity.addEditView("two")
                     }
                     activity.twoLegView.bringToFront()
                     activity.oneLegView.setStatus(false)
                     activity.twoLegView.setStatus(true)
                     activity.threeLegView.setStatus(false)
                     activity.legCustomView.setStatus(false)
                 }
                 3 ->{
                     if (activity.binding.rootLayout.findViewWithTag<View?>("three") == null) {
                         activity.addEditView("three")
                     }
                     activity.threeLegView.bringToFront()
                     activity.oneLegView.setStatus(false)
                     activity.twoLegView.setStatus(false)
                     activity.threeLegView.setStatus(true)
                     activity.legCustomView.setStatus(false)
                 }
                 4 ->{
                     if (activity.binding.rootLayout.findViewWithTag<View?>("leg_custom") == null) {
                         activity.addEditView("leg_custom")
                     }
                     activity.legCustomView.bringToFront()
                     activity.oneLegView.setStatus(false)
                     activity.twoLegView.setStatus(false)
                     activity.threeLegView.setStatus(false)
                     activity.legCustomView.setStatus(true)
                 }
             }
     }
     /**
      * The custom slider feeds sl4Level; progress 40 becomes 40.0f. The overlay is shown before
      * rendering and hidden again in onCustomReleased.
      */
     override fun onCustomChanged(progress: Int) {
         activity.drawer.sl4Level = progress.toFloat()
         activity.updateSlimVisibility(3,"leg_custom",true)
         activity.requestRenderFrame()
     }
     override fun onOneReleased() {
         activity.updateSlimVisibility(3,"one",false)
     }

     /**
      * Same pattern for the first leg view: sl1Level and tag "one", hidden again by onOneReleased.
      */
     override fun onOneChanged(progress: Int) {
         activity.drawer.sl1Level = progress.toFloat()
         activity.updateSlimVisibility(3,"one",true)
         activity.requestRenderFrame()
     }

     override fun onThreeReleased() {
         activity.updateSlimVisibility(3,"three",false)
     }

     override fun onTwoChanged(progress: Int) {
         activity.drawer.sl2Level = progress.toFloat()
         activity.updateSlimVisibility(3,"two",true)
         activity.requestRenderFrame()
     }

     override fun onTwoReleased() {
         activity.updateSlimVisibility(3,"two",false)
     }

     override fun onThreeChanged(progress: Int) {
         activity.drawer.sl3Level = progress.toFloat()
         activity.updateSlimVisibility(3,"three",true)
         activity.requestRenderFrame()
     }
     /**
      * Reset only recentres the four views; drawer levels and badges stay as they are.
      */
     override fun reset() {
         activity.oneLegView.resetCenter()
         activity.twoLegView.resetCenter()
         activity.threeLegView.resetCenter()
         activity.legCustomView.resetCenter()
     }
}
