/*
 * Callback that wraps the received SurfaceTexture in a Surface and decodes effectData.videoPath
 * into it, drawing through the timing OverlayRenderer.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import app.filter.OverlayRenderer
import com.xk.doutuan.dramamaster.entity.EffectData

internal class EffectTimingPlayAction(val player: MagicVideoProcessor, val effectData: EffectData,val timing : OverlayRenderer) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, effectData.videoPath,
            Surface(surfaceTexture as SurfaceTexture),
            timing
        )
    }
}
