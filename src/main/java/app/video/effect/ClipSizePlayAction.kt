/*
 * Callback that wraps the received SurfaceTexture in a Surface and decodes player.frameImagePath
 * into it with the clip drawer.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import app.render.ExternalTextureDrawer

internal class ClipSizePlayAction(val player: MagicVideoProcessor, val clip: ExternalTextureDrawer) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, player.frameImagePath,
            Surface(surfaceTexture as SurfaceTexture),
            clip
        )
    }
}
