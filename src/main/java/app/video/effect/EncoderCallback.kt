/*
 * Relays encoder events to the player: the renderer starts when the encoder starts, and a null
 * error message becomes empty.
 */
package app.video.effect

import app.video.encoder.EncoderListener
import app.video.encoder.VideoEncoder

internal class EncoderCallback(val player: MagicVideoProcessor) : EncoderListener {

    override fun onStart(encoder: VideoEncoder) {
        player.renderer.start()
    }

    override fun onProgress(encoder: VideoEncoder, progress: Float) {
    }

    override fun onError(s: String?) {
        player.listener?.onError(s ?: "")
    }
}
