/*
 * Callback that wraps the received SurfaceTexture in a Surface and decodes the file at its
 * absolute path using config.
 */
package app.video.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import app.render.ExternalTextureFilter
import java.io.File

internal class FilePlayAction(val player: MagicVideoProcessor, val file: File,val config : ExternalTextureFilter) : (Any?) -> Unit {
    override fun invoke(surfaceTexture: Any?) {
        MagicVideoProcessor.startDecoding(player, file.absolutePath, Surface(surfaceTexture as SurfaceTexture), config)
    }
}
