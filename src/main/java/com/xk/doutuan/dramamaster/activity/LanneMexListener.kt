/*
 * Handles the body-slimming panel events from a LanneMexView. Sliders write sb1Level, sb2Level or
 * sbDimLevel on the drawer, show an overlay through updateSlimVisibility with group 1 and render;
 * the matching callbacks hide it again. Step selection switches between slimBodyView, the left
 * buttons and slimBodyCustomView. Cancel and confirm close the panel, mark the body badge and
 * settle both views' saved locations.
 */
package com.xk.doutuan.dramamaster.activity

import android.view.View
import com.xk.doutuan.dramamaster.view.LanneMexView

class LanneMexListener(val activity: DramaHandleActivity) : LanneMexView.SlimSeekListener {
     override fun onCancel(isReset: Boolean) {
         activity.removeAllEffectViews()
         activity.hideSeekView()
         activity.hideTopPanels()
         val right = activity.badgeList
         val left = activity.binding
         // With isReset both views save with false and the bodyTarget badge is marked done;
         // otherwise the badge is marked skipped and both views save with true before
         // restoreLastLocation.
         if (isReset) {
             activity.slimBodyView.saveLocation(false)
             activity.slimBodyCustomView.saveLocation(false)
             val element = right.find { any -> any.targetView == left.bodyTarget }
             element?.markDone()
         } else {
             val element = right.find { it.targetView == left.bodyTarget }
             element?.markSkipped()
             activity.slimBodyView.saveLocation(true)
             activity.slimBodyCustomView.saveLocation(true)
             activity.slimBodyView.restoreLastLocation()
             activity.slimBodyCustomView.restoreLastLocation()
         }
     }
     override fun onStart() {
         activity.updateSlimVisibility(1,"body_custom",false)
     }
     override fun onConfirm(isReset: Boolean) {
         activity.removeAllEffectViews()
         activity.hideSeekView()
         // Confirm switches body slimming off (slimBodyEnabled 0) and renders first, then marks
         // the badge and always restores both views' last locations.
         activity.drawer.slimBodyEnabled = 0
         activity.requestRenderFrame()
         val right = activity.badgeList
         val left = activity.binding
         if (isReset) {
             val element = right.find { it.targetView == left.bodyTarget }
             element?.markDone()
         } else {
             val element = right.find { it.targetView == left.bodyTarget }
             element?.markSkipped()
         }
         activity.hideTopPanels()
         activity.slimBodyView.restoreLastLocation()
         activity.slimBodyCustomView.restoreLastLocation()
     }
     /**
      * Steps 1 and 3 make one slim view active, bring it forward and dim the left buttons to 0.15
      * alpha; step 2 deactivates both views and shows the buttons at full alpha. Other steps do
      * nothing.
      */
     override fun onStepSelected(step: Int) {
             when(step){
                 1 ->{
                     activity.slimBodyView.bringToFront()
                     activity.slimBodyView.setStatus(true)
                     activity.slimBodyCustomView.setStatus(false)
                     activity.setLeftButtonsAlpha(0.15f)
                 }
                 2 ->{
                     activity.showLeftButtons()
                     activity.slimBodyView.setStatus(false)
                     activity.slimBodyCustomView.setStatus(false)
                     activity.setLeftButtonsAlpha(1f)
                 }
                 3 ->{
                     // The custom edit view is added only if rootLayout holds no view tagged
                     // body_custom, so selecting step 3 again adds no second one.
                     if (activity.binding.rootLayout.findViewWithTag<View?>("body_custom") == null) {
                         activity.addEditView("body_custom")
                     }
                     activity.slimBodyCustomView.bringToFront()
                     activity.slimBodyView.setStatus(false)
                     activity.slimBodyCustomView.setStatus(true)
                     activity.setLeftButtonsAlpha(0.15f)
                 }
                 else -> {}
         }
     }
     override fun onProgressChanged(progress: Int) {
         activity.drawer.sb2Level = progress.toFloat()
         activity.updateSlimVisibility(1,"body_custom",true)
         activity.requestRenderFrame()
     }
     /**
      * onDimChanged stores into sb1Level yet shows the "thin" overlay, and onThinChanged stores
      * into sbDimLevel with the "dim" overlay; onFinish and onCustomOpen hide those two.
      */
     override fun onDimChanged(progress: Int) {
         activity.drawer.sb1Level = progress.toFloat()
         activity.updateSlimVisibility(1,"thin",true)
         activity.requestRenderFrame()
     }
     override fun onFinish() {
         activity.updateSlimVisibility(1,"thin",false)
     }
     /**
      * Here the frame is requested before the overlay is shown, the reverse of the other sliders.
      */
     override fun onThinChanged(progress: Int) {
         activity.drawer.sbDimLevel = progress.toFloat()
         activity.requestRenderFrame()
         activity.updateSlimVisibility(1,"dim",true)
     }
     override fun onCustomOpen() {
         activity.updateSlimVisibility(1,"dim",false)
     }
     /**
      * Reset calls resetLocation on both views and hides the top panels between the two calls;
      * drawer levels are left unchanged.
      */
     override fun reset() {
         activity.slimBodyView.resetLocation()
         activity.hideTopPanels()
         activity.slimBodyCustomView.resetLocation()
     }
}
