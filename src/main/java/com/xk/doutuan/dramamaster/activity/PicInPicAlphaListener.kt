/*
 * Applies the picture-in-picture opacity from a centered seek bar. The same fraction goes to the
 * on-screen image view and to the rendered bitmap holder, so the two stay in step. Remove tears
 * down the overlay and reset only re-centers it.
 */
package com.xk.doutuan.dramamaster.activity

import app.dialog.CenterSeekBarDialog

class PicInPicAlphaListener(private val activity: DramaHandleActivity) : CenterSeekBarDialog.ProgressListener {

    /**
     * A progress of 50 gives an alpha of 0.5 for both the view and the render holder.
     */
    override fun onProgressChanged(progress: Int) {
        activity.picInPicView.imageView.alpha = progress / 100f
        activity.picInPicBitmapHolder.alpha = progress / 100f
        activity.requestRenderFrame()
    }

    /**
     * Clears the overlay views, takes the holder out of the renderer, sets hasMedia to false,
     * empties pendingPath and hides the badge.
     */
    override fun remove() {
        activity.binding.picInPicContainer.removeAllViews()
        activity.removeAllEffectViews()
        activity.renderer.removeDrawer(activity.picInPicBitmapHolder)
        activity.hasMedia = false
        activity.requestRenderFrame()
        activity.picInPicView.centerImage()
        activity.pendingPath = ""
        activity.badgeList.find { it.targetView == activity.binding.picInPicButton }?.hide()
    }

    /**
     * Only the position is reset; the current alpha stays as it is.
     */
    override fun reset() {
        activity.picInPicView.centerImage()
    }
}
