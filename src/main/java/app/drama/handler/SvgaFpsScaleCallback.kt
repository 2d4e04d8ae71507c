/*
 * Parse callback that plays the parsed SVGA in the given view. When scale isn't 1, it first
 * multiplies the entity's frame rate by scale. The new rate is written through reflection on the
 * FPS field.
 */
package app.drama.handler

import com.cj.common.log.CJLog
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.reflect.Field

class SvgaFpsScaleCallback(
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
                // The result is truncated to Int: 20 fps × 1.5 gives 30, and 25 × 0.5 gives 12.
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
