/*
 * Callback that wraps the received SurfaceTexture in a Surface and decodes player.overlayImagePath
 * into it with the clip drawer.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import app.render.ExternalTextureDrawer

internal class ClipPlayAction(val player: MagicVideoProcessor, val clip: ExternalTextureDrawer) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, player.overlayImagePath,
            Surface(surfaceTexture as SurfaceTexture),
            clip
        )
    }
}
