/*
 * Callback that wraps the SurfaceTexture it receives in a Surface and decodes effectData.videoPath
 * into it, drawing through the config filter.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import app.render.ExternalTextureFilter
import com.xk.doutuan.dramamaster.entity.EffectData

internal class ClipPathPlayAction(val player: MagicVideoProcessor, val effectData: EffectData,val config :ExternalTextureFilter) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, effectData.videoPath, Surface(surfaceTexture as SurfaceTexture), config)
    }
}
