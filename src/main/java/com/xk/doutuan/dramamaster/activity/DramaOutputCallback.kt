/*
 * Runs when the renderer hands back a bitmap, and starts the output screen. It snapshots the
 * editing state spread across DramaHandleActivity, its drawer, current filter, slim controller,
 * SVGA renderer and picture-in-picture holder into one PlayerSettings. When the first switch-menu
 * item is on, it randomises part of that copy. It then saves the bitmap as a JPEG cover and routes
 * to /app/drama_output with the video path, the settings and the cover path. Every write goes to
 * the new settings object; nothing is written back to the activity.
 */
package com.xk.doutuan.dramamaster.activity

import android.graphics.Bitmap
import app.ui.list.SwitchMenuAdapter
import app.core.ImageUtils
import app.render.VideoRenderer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import player.model.PlayerSettings
import java.util.Random

class DramaOutputCallback(val activity: DramaHandleActivity) : VideoRenderer.BitmapCallback {
     override fun accept(bitmap: Bitmap?) {
         // A fresh PlayerSettings per call, so each export starts from the activity's current
         // state rather than from an earlier result.
         val playerSettings = PlayerSettings()
         // Read first: the smart-optimise switch decides the branches below.
         // The adapter must be a SwitchMenuAdapter with at least one item. Otherwise the
         // cast or the index throws.
         playerSettings.switchOne = (activity.binding.switchMenuList.adapter as SwitchMenuAdapter).data[0].switchOn
         playerSettings.mirrored = activity.isTextMode
         playerSettings.speed = activity.scaleFactor
         playerSettings.colorIndex = activity.cachedSpeed
         // toMutableList makes a new list, so later edits to the activity's segments don't change
         // what is sent.
         playerSettings.speedSegments = activity.speedSegments.toMutableList()
         playerSettings.reversed = activity.isDrawEnabled
         playerSettings.volumeLevel = activity.drawCount
         playerSettings.muted = activity.isFillEnabled
         playerSettings.cropLeft = activity.fillProgress
         playerSettings.cropTop = activity.fillContinuous
         playerSettings.headProgress = activity.fillOpacity
         playerSettings.stabilized = activity.isScaleEnabled
         playerSettings.filterIndex = activity.scaleInterval
         playerSettings.maskIndex = activity.scaleMode
         playerSettings.durationMillis = activity.scaleDurationMs
         // When smart optimise is on but scaling is off, scaling is forced on with random
         // settings: filterIndex is 1, 2 or 3, maskIndex is 1, and durationMillis is 1000, 2000 or
         // 3000 (a roll of 2 gives 2000). If scaling was already on, the user's values are kept.
         if(!playerSettings.stabilized && playerSettings.switchOne){
             playerSettings.stabilized = true
             playerSettings.filterIndex = (1..3).random()
             playerSettings.maskIndex = 1
             playerSettings.durationMillis = (1..3).random() * 1000L
         }
         // Slimming regions and levels are read from the drawer at export time, so they hold the
         // latest values written by the location and seek listeners, such as the sb1 and sw2
         // fields.
         playerSettings.trackType = activity.drawer.slimBodyEnabled
         playerSettings.saturation = activity.drawer.sb1StartX
         playerSettings.sharpness = activity.drawer.sb1StartY
         playerSettings.warmth = activity.drawer.sb1Width
         playerSettings.tint = activity.drawer.sb1Height
         playerSettings.vignette = activity.drawer.sb1Level
         playerSettings.grain = activity.drawer.sb2StartX
         playerSettings.hueShift = activity.drawer.sb2StartY
         playerSettings.exposure = activity.drawer.sb2Width
         playerSettings.gamma = activity.drawer.sb2Height
         playerSettings.shadows = activity.drawer.sb2Level
         playerSettings.highlights = activity.drawer.sbDimLevel
         playerSettings.fadeIn = activity.drawer.slimLegEnabled
         playerSettings.fadeOut = activity.drawer.sl1StartY
         playerSettings.startOffset = activity.drawer.sl1Height
         playerSettings.endOffset = activity.drawer.sl1Level
         playerSettings.sl2StartY = activity.drawer.sl2StartY
         playerSettings.sl2Height = activity.drawer.sl2Height
         playerSettings.sl2Level = activity.drawer.sl2Level
         playerSettings.sl3StartY = activity.drawer.sl3StartY
         playerSettings.sl3Height = activity.drawer.sl3Height
         playerSettings.sl3Level = activity.drawer.sl3Level
         playerSettings.slimWaistEnabled = activity.drawer.slimWaistEnabled
         playerSettings.sw1StartX = activity.drawer.sw1StartX
         playerSettings.sw1StartY = activity.drawer.sw1StartY
         playerSettings.sw1Width = activity.drawer.sw1Width
         playerSettings.positionX = activity.drawer.sw1Height
         playerSettings.positionY = activity.drawer.sw1Level
         playerSettings.scaleX = activity.drawer.sw2StartX
         playerSettings.scaleY = activity.drawer.sw2StartY
         playerSettings.rotation = activity.drawer.sw2Width
         playerSettings.alpha = activity.drawer.sw2Height
         playerSettings.pivotX = activity.drawer.sw2Level
         playerSettings.pivotY = activity.drawer.angle
         // Filter on/off and strength come from currentFilter; the proportions after them come
         // from the drawer and are the values the random nudge below may adjust.
         playerSettings.loop = activity.currentFilter.openFilter
         playerSettings.blurAmount = activity.currentFilter.alpha
         playerSettings.brightness = activity.drawer.contrastProportion
         playerSettings.contrast = activity.drawer.rhProportion
         playerSettings.ldProportion = activity.drawer.ldProportion
         playerSettings.bhdProportion = activity.drawer.bhdProportion
         playerSettings.swProportion = activity.drawer.swProportion
         playerSettings.jzProportion = activity.drawer.jzProportion
         if(playerSettings.switchOne){
             // Nudge two randomly chosen proportions by a small random offset
             val indexList = (1..6).toMutableList()
             indexList.shuffle()
             val random = Random()
             // Shuffling 1..6 and taking the first two picks two different proportions, so no
             // value is nudged twice; a shuffle starting [4, 2] adjusts bhdProportion and
             // contrast.
             for(index in indexList.subList(0,2)){
                 when(index){
                     1 -> {
                         // nextInt(30) - 15 spans -15..14, so the shift lies between -0.15 and
                         // +0.14; bhd, sw and jz below use the same range.
                         playerSettings.brightness += (random.nextInt(30) - 15) / 100f
                     }
                     2 -> {
                         // Only contrast is always raised: nextInt(14) + 1 gives 1..14, i.e. +0.01
                         // to +0.14.
                         playerSettings.contrast += (random.nextInt(14) + 1) / 100f
                     }
                     3 -> {
                         // nextInt(20) - 10 spans -10..9, giving -0.10 to +0.09.
                         playerSettings.ldProportion += (random.nextInt(20) - 10) / 100f
                     }
                     4 -> {
                         playerSettings.bhdProportion += (random.nextInt(30) - 15) / 100f
                     }
                     5 -> {
                         playerSettings.swProportion += (random.nextInt(30) - 15) / 100f
                     }
                     6 -> {
                         playerSettings.jzProportion += (random.nextInt(30) - 15) / 100f
                     }
                 }
             }
         }
         val maskInfos = activity.effectList
         var catLottieString = ""
         // An empty effect list leaves title as an empty string rather than the serialised "[]";
         // lutList below fills sourcePath the same way.
         if(maskInfos.size > 0){
             catLottieString = Gson().toJson(maskInfos)
         }
         playerSettings.title = catLottieString
         val effectInfos = activity.lutList
         var dragonLottieString = ""
         if(effectInfos.size > 0){
             dragonLottieString = Gson().toJson(effectInfos)
         }
         playerSettings.sourcePath = dragonLottieString
         playerSettings.isSlimMode = activity.isSlimMode
         playerSettings.maskLeft = activity.slimController.maskLeft
         playerSettings.maskTop = activity.slimController.maskTop
         playerSettings.maskRight = activity.slimController.maskRight
         playerSettings.maskBottom = activity.slimController.maskBottom
         playerSettings.maskType = activity.slimController.maskType
         playerSettings.maskLevel = activity.slimController.maskLevel
         playerSettings.svgaX = activity.svgaRenderer.xOffset
         playerSettings.svgaY = activity.svgaRenderer.yOffset
         playerSettings.hasMedia = activity.hasMedia
         playerSettings.subtitleText = activity.pendingPath
         playerSettings.picInPicLeft = activity.picInPicBitmapHolder.left
         playerSettings.picInPicTop = activity.picInPicBitmapHolder.top
         playerSettings.picInPicRight = activity.picInPicBitmapHolder.right
         playerSettings.picInPicBottom = activity.picInPicBitmapHolder.bottom
         playerSettings.fadeInRate = activity.picInPicBitmapHolder.alpha
         playerSettings.picInPicExtraScale = activity.picInPicBitmapHolder.extraScale
         var coverPath = ""
         // Without a bitmap no file is written and cover_path is sent as an empty string. The file
         // name carries the current time in milliseconds, so successive covers in surface_cover
         // get distinct names.
         if (bitmap != null) {
             val fileName = "surfaceview_${System.currentTimeMillis()}.jpg"
             coverPath = ImageUtils.saveBitmap(activity.getExternalFilesDir("surface_cover"), fileName, bitmap)
         }
         // Request code 1 makes ARouter start the screen for a result, so the outcome is delivered
         // back to this activity.
         ARouter.getInstance().build("/app/drama_output")
             .withString("video_path", activity.videoPath)
             .withSerializable("draw_info", playerSettings)
             .withString("cover_path",coverPath)
             .navigation(
                 activity, 1
             )
     }
}
