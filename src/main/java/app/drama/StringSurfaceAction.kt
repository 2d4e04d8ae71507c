/*
 * Wraps the supplied SurfaceTexture in a Surface and starts the host decoding the given path into
 * it, drawn through the given overlay renderer.
 */
package app.drama

import android.graphics.SurfaceTexture
import android.view.Surface

/**
 * 功能描述：字符串路径对应解码器
 */
public class StringSurfaceAction(private val host:DramaVideoProcessor,private val path: String,private val listener: app.filter.OverlayRenderer):Function1<SurfaceTexture,Unit>{

    override fun invoke(texture: SurfaceTexture) {
        val surface = Surface(texture)
        host.startDecoding(path, surface, listener)
    }
}
