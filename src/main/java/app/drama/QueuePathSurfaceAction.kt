/*
 * Wraps the supplied SurfaceTexture in a Surface and starts the host decoding the path held in
 * config.subtitleText into it; config must be non-null when this is invoked, or the !! throws.
 */
package app.drama

import android.graphics.SurfaceTexture
import android.view.Surface

/**
 * 功能描述：按配置中的字幕路径解码
 * @param host DramaVideoProcessor
 * @param listener 渲染回调
 */
public class QueuePathSurfaceAction(private val host:DramaVideoProcessor,private val listener: app.filter.OverlayRenderer):Function1<SurfaceTexture,Unit>{

    override fun invoke(texture: SurfaceTexture) {
        val surface = Surface(texture)
        host.startDecoding(host.config!!.subtitleText, surface, listener)
    }
}
