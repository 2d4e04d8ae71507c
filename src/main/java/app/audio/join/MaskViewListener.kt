package app.audio.join

import app.decode.DecodeListener
import app.decode.DecodeTask
import app.media.codec.CodecOutputBuffer
import app.render.TransitionRenderer

/**
 * Follows one clip's decoder during the join: each decoded frame is drawn into the encoder at the
 * join's running time, and when the clip ends the next clip's drawer takes over (or the join ends).
 */
class MaskViewListener(
    private val manager: VideoJoinManager,
    private val drawable: TransitionRenderer,
    private val task: DecodeTask,
    private val durationMs: Long
) : DecodeListener {
    private var firstUs = -1L

    override fun onFrameAvailable(buffer: CodecOutputBuffer) {
        val pts = buffer.bufferInfo.presentationTimeUs
        if (firstUs < 0) {
            firstUs = pts
            // From its first frame on, the clip's drawer is the one drawn.
            manager.renderer?.filter = drawable
        }
        val thread = manager.renderer?.renderThread ?: return
        thread.timestampUs = manager.ptsUs + (pts - firstUs)
        thread.requestRender()
    }

    override fun onProgress(progress: Float) {
        // Each clip's share of the joined video's half of the progress.
        val p = manager.progressOffset + progress / manager.mediaList.size.coerceAtLeast(1) / 2
        manager.progress = p
        manager.listener?.onProgress(p)
    }

    override fun onDecodeFinished() {
        manager.ptsUs += durationMs * 1000
        manager.progressOffset += 0.5f / manager.mediaList.size.coerceAtLeast(1)
        manager.handler.post {
            manager.decoders.remove(task)
            manager.currentIndex++
            if (manager.currentIndex < manager.drawables.size) manager.handleDrawer() else manager.release()
        }
    }

    override fun onError(msg: String) {
        manager.listener?.onError(msg)
    }
}
