/*
 * Plays a parsed SVGA entity in the given view. When scale differs from 1, it first rescales the
 * frame rate by setting the FPS field reflectively. Parse errors are only logged.
 */
package app.drama.handler

import com.cj.common.log.CJLog
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.reflect.Field

class SvgaFpsScaleCallbackTwin(
    private val scale: Float,
    private val imageView: SVGAImageView
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        if(scale!=1f){
            var declaredField: Field? = null
            try {
                declaredField = SVGAVideoEntity::class.java.getDeclaredField("FPS")
                declaredField.isAccessible = true
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
                return
            }
            try {
                // Truncating to Int: 24 fps at scale 0.75 gives 18.
                declaredField!![videoItem] = (videoItem.FPS * scale).toInt()
                imageView.setImageDrawable(SVGADrawable(videoItem))
                imageView.startAnimation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            imageView.setImageDrawable(SVGADrawable(videoItem))
            imageView.startAnimation()
        }

    }

    override fun onError() {
        CJLog.e("svga解析失败")
    }
}
