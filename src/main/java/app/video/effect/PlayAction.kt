/*
 * Callback that casts its argument to SurfaceTexture, throwing otherwise, wraps it in a Surface
 * and decodes effectData.videoPath with the given SurfaceTextureRenderer.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import app.filter.SurfaceTextureRenderer
import com.xk.doutuan.dramamaster.entity.EffectData

/**
 * 处理视频效果
 */
internal class PlayAction(val player: MagicVideoProcessor, val effectData: EffectData,val config :SurfaceTextureRenderer) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, effectData.videoPath, Surface(surfaceTexture as SurfaceTexture), config)
    }
}
