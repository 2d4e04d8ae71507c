package app.drama

import app.video.encoder.VideoEncoder

/**
 * 功能描述：视频编码后回调开启渲染
 */
public class EncoderCallback(private val host: DramaVideoProcessor) : app.video.encoder.EncoderCallback {
    override fun onStart(encoder: VideoEncoder) {
        //初始化完成且启动渲染引擎
        host.renderer.start()
    }

    override fun onProgress(encoder: VideoEncoder, progress: Float) {

    }

    override fun onError(s: String?) {
        // A null message is forwarded as an empty string.
        host.listener?.onError(s?:"")
    }
}
