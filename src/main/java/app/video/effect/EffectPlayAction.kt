/*
 * Callback that wraps the received SurfaceTexture in a Surface and decodes effectData.videoPath
 * into it with player.effectDrawer.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import com.xk.doutuan.dramamaster.entity.EffectData

internal class EffectPlayAction(val player: MagicVideoProcessor, val effectData: EffectData) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, effectData.videoPath, Surface(surfaceTexture as SurfaceTexture), player.effectDrawer)
    }
}
