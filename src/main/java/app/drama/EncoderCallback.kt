/*
 * Links encoder events to the host: rendering starts only once the encoder reports it has started,
 * and encoder errors go to the host listener, with a null message passed on as an empty string.
 */
package app.drama

import app.video.encoder.BaseEncoder

/**
 * 功能描述：视频编码后回调开启渲染
 */
public class EncoderCallback(private val host: DramaVideoProcessor) : app.video.encoder.EncoderCallback {
    override fun onStart(encoder: BaseEncoder) {
        //初始化完成且启动渲染引擎
        host.renderer.start()
    }

    override fun onProgress(encoder: BaseEncoder, progress: Float) {

    }

    override fun onError(s: String?) {
        host.listener?.onError(s?:"")
    }
}
