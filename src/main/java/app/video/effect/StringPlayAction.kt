/*
 * Callback that wraps the received SurfaceTexture in a Surface and decodes the given path through
 * the FilterRenderer2 config.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import app.render.FilterRenderer2

internal class StringPlayAction(val player: MagicVideoProcessor, val path: String,val config :FilterRenderer2) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, path, Surface(surfaceTexture as SurfaceTexture), config)
    }
}
