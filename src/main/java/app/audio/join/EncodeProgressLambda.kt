/*
 * Turns encoder progress reports into main-thread work. On completion it records the output file
 * path and posts the next build step; on failure it posts the error task, and any other value does
 * nothing.
 */
package app.audio.join

import java.io.File

class EncodeProgressLambda(
    val manager: VideoJoinManager,
    val folder: String,
    val fileName: String,
) : Function1<Float, Unit> {
    // 1 means the output is complete, -2 means it failed
    override operator fun invoke(progress: Float) {
        if (progress == 1f) {
            manager.outputPath = folder + File.separator + fileName
            manager.handler.post(app.audio.join.OverlayBuildTask(manager, 1))
        } else if (progress == -2f) {
            manager.handler.post(manager.EncodeFailedTask())
        }
    }
}
