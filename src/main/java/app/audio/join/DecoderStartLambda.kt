/*
 * Starts decoding one clip once its renderer supplies a SurfaceTexture. Frames are decoded into a
 * Surface that wraps the texture, once and without looping, for the clip's duration. The task is
 * kept in the manager's decoder list so release can stop it.
 */
package app.audio.join

import android.graphics.SurfaceTexture
import android.view.Surface
import app.decode.DecodeState
import app.decode.VideoDecodeTask
import app.render.TransitionRenderer
import com.drareto.sv_service.joiner.MediaInfo
import com.cj.common.log.CJLog

class DecoderStartLambda(
    val manager: VideoJoinManager,
    val mediaInfo: MediaInfo,
    val drawable: TransitionRenderer,
) : Function1<SurfaceTexture, Unit> {
    override operator fun invoke(texture: SurfaceTexture) {
        // A null path throws here, before the decoder count or list is touched.
        val path = mediaInfo.path!!
        val surface = Surface(texture)
        val duration = mediaInfo.duration
        manager.decoderCount++
        val decoderTask = VideoDecodeTask(
            path,
            surface
        )
        decoderTask.looping = false
        decoderTask.durationMs = duration
        decoderTask.listener = MaskViewListener(
            manager,
            drawable,
            decoderTask,
            duration
        )
        CJLog.i("aaa,启动视频解码线程～～～" + manager.currentIndex)
        decoderTask.state = DecodeState.DECODING
        decoderTask.start()
        manager.executor.execute(decoderTask)
        manager.decoders.add(decoderTask)
    }
}
