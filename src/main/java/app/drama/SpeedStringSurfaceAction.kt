/*
 * Wraps the supplied SurfaceTexture in a Surface and starts the host decoding the given path into
 * it, with a SlimBeautyRenderer, whose scale DecoderCallback can vary per frame, as the render
 * callback.
 */
package app.drama

import android.graphics.SurfaceTexture
import android.view.Surface
import app.filter.SlimBeautyRenderer

/**
 * 功能描述：字符串对应SurfaceTexture回调
 * @param path 视频路径
 * @param listener 渲染回调
 */
public class SpeedStringSurfaceAction(private val host: DramaVideoProcessor,private val path: String,private val listener: SlimBeautyRenderer):Function1<SurfaceTexture,Unit>{

    override fun invoke(texture: SurfaceTexture) {
        val surface = Surface(texture)
        host.startDecoding(path, surface, listener)
    }
}
