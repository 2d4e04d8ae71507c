/*
 * Turns mask dialog events into render state. The rect, mirror and line callbacks share one path:
 * add the "mask" edit view once, set the view's mask type, put slimController in the renderer, and
 * store progress/100 with the type. The angle callback takes slimController out and renders
 * maskDrawer with a freshly generated GL texture. onTypeProgress later retunes whichever mask is
 * active. The selection and reverse callbacks save the view bounds and refresh the mask badge from
 * isSlimMode and isRendering.
 */
package com.xk.doutuan.dramamaster.activity

import android.opengl.GLES20
import android.view.View
import app.render.BitmapBeautyFilter
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.view.DramaMaskView

/**
 * Rect, mirror and line masks run through slimController with isSlimMode; the angle mask uses
 * activity.maskDrawer with isRendering. The mask badge shows while either is set.
 */
class MaskViewListener(private val activity: DramaHandleActivity) : DramaMaskView.MaskDialogListener {
        /**
         * Holds the one GL texture name given to maskDrawer. A nonzero entry is deleted before a
         * new name is generated, so each onAngleChanged call replaces the previous texture.
         */
        private val maskTextures = IntArray(1)
        override fun onRectProgress(type:Int,progress: Int) {
            // The tag lookup means only one "mask" edit view is ever added, however many progress
            // events arrive.
            if (activity.binding.rootLayout.findViewWithTag<View?>("mask")==null){
                activity.addEditView("mask")
            }
            // The rect, mirror and line callbacks pass 3, 2 and 1 to setMaskType.
            activity.maskView.setMaskType(3)
            CJLog.i("mask type:$type progress:$progress")
            activity.renderer.addDrawer(activity.slimController)
            activity.isSlimMode =true
            activity.releaseDrawer()
            // A progress of 40 gives a maskLevel of 0.4.
            activity.slimController.maskLevel = progress / 100f
            activity.slimController.maskType = type
            activity.requestRenderFrame()

        }

        /**
         * Only the slim path is undone here; isRendering and maskDrawer are not touched.
         */
        override fun onDialogDismiss() {
            CJLog.i("mask none")
            activity.renderer.removeDrawer(activity.slimController)
            activity.isSlimMode = false
            activity.requestRenderFrame()
            activity.removeAllEffectViews()
            activity.releaseDrawer()
        }

        override fun onMirrorProgress(type: Int, progress: Int) {
            if (activity.binding.rootLayout.findViewWithTag<View?>("mask")==null){
                activity.addEditView("mask")
            }
            activity.maskView.setMaskType(2)
            CJLog.i("mask type:$type progress:$progress")
            activity.renderer.addDrawer(activity.slimController)
            activity.isSlimMode=true
            activity.slimController.maskLevel = progress / 100f
            activity.slimController.maskType = type

            activity.requestRenderFrame()
            activity.releaseDrawer()
        }

        /**
         * A progress of -1 clears isSlimMode without removing slimController from the renderer.
         * The badge is then shown if either mask flag is still set.
         */
        override fun onReverseProgress(progress: Int) {
            activity.hideSeekView()
            activity.removeAllEffectViews()
            if (progress==-1){
                activity.isSlimMode=false
            }
            if (activity.isSlimMode||activity.isRendering){
                activity.badgeList.find { it.targetView==activity.binding.maskButton }?.show()
            }else{
                activity.badgeList.find { it.targetView==activity.binding.maskButton }?.hide()
            }
        }

        override fun onLineProgress(type: Int, progress: Int) {
            if (activity.binding.rootLayout.findViewWithTag<View?>("mask")==null){
                activity.addEditView("mask")
            }
            activity.maskView.setMaskType(1)
            CJLog.i("mask type:$type progress:$progress")
            activity.renderer.addDrawer(activity.slimController)
            activity.isSlimMode =true

            activity.slimController.maskLevel = progress / 100f
            activity.slimController.maskType = type
            activity.requestRenderFrame()
            activity.releaseDrawer()
        }

        /**
         * The angle mask replaces the slim mask, so slimController is removed and isSlimMode is
         * cleared first.
         */
        override fun onAngleChanged(progress: Int, angle: Float) {
            activity.renderer.removeDrawer(activity.slimController)
            activity.isSlimMode=false
            activity.requestRenderFrame()
            activity.removeAllEffectViews()
            // The drawer is built once from maskBitmap at frame size and reused
            // afterwards.
            if (activity.maskDrawer==null){
                // The world size is set only when the drawer is first built, so later changes to
                // frameWidth or frameHeight do not reach it.
                activity.maskDrawer = BitmapBeautyFilter(activity.maskBitmap)
                activity.maskDrawer?.worldWidth = activity.frameWidth
                activity.maskDrawer?.worldHeight = activity.frameHeight
            }
            val textures = maskTextures
            if (textures[0] != 0) GLES20.glDeleteTextures(1, textures, 0)
            //创建纹理
            GLES20.glGenTextures(1, textures, 0)
            activity.maskDrawer!!.textureId = textures[0]
            activity.renderer.addDrawer(activity.maskDrawer!!)
            activity.maskDrawer!!.rotation = (angle)
            activity.isRendering =true
            activity.maskDrawer?.let {
                // Progress 60 sets the alpha to 0.6 and copies it into defaultScale, while
                // alphaValue receives the angle.
                it.alpha = progress / 100f
                activity.defaultScale = it.alpha
                activity.alphaValue = angle
                activity.requestRenderFrame()
            }

        }

        override fun onTypeProgress(type: Int, progress: Int) {
            CJLog.i("mask type:$type progress:$progress")
            // Type 4 adjusts the angle mask's alpha, and does nothing if maskDrawer has not been
            // built. Any other type retunes slimController but neither adds it to the renderer nor
            // sets isSlimMode.
            if (type==4){
                activity.maskDrawer?.let {
                    it.alpha = progress / 100f
                    activity.requestRenderFrame()
                    activity.defaultScale = it.alpha
                }
            }else{
                activity.slimController.maskLevel = progress / 100f
                activity.slimController.maskType = type
                activity.requestRenderFrame()
            }
        }

        /**
         * Both branches save the view's current bounds into the last* fields. Type -1 clears
         * hasSave and leaves lastType alone. Any other type records lastType and sets hasSave.
         */
        override fun onTypeSelected(type: Int) {
            activity.hideSeekView()
            activity.removeAllEffectViews()
            if (type == -1) {
                activity.maskView.hasSave=false
                activity.maskView.lastLeft = activity.maskView.left
                activity.maskView.lastTop = activity.maskView.top
                activity.maskView.lastRight = activity.maskView.right
                activity.maskView.lastBottom = activity.maskView.bottom
            }else{
                activity.maskView.lastLeft = activity.maskView.left
                activity.maskView.lastTop = activity.maskView.top
                activity.maskView.lastRight = activity.maskView.right
                activity.maskView.lastBottom = activity.maskView.bottom
                activity.maskView.lastType=type
                activity.maskView.hasSave=true
            }
            if (activity.isSlimMode||activity.isRendering){
                activity.badgeList.find { it.targetView==activity.binding.maskButton }?.show()
            }else{
                activity.badgeList.find { it.targetView==activity.binding.maskButton }?.hide()
            }

        }
}
