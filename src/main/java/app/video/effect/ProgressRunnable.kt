package app.video.effect

import app.render.GlFilter

/**
 * Reports a decoder's progress on the main thread. Only the main video moves the export progress:
 * decoding takes it from progressBase up by 90%, the audio steps take the rest.
 */
internal class ProgressRunnable(
    val path: String,
    val player: MagicVideoProcessor,
    val progress: Float,
    val frameFilter: GlFilter?
) : Runnable {
    override fun run() {
        if (path != player.lastVideoPath) return
        player.progress = player.progressBase + progress * 0.9f
        player.listener?.onProgress(player.progress)
    }
}
