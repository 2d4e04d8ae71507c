/*
 * Takes the renderer's SurfaceTexture, wraps it in a Surface and has the host decode its
 * outputPath into it through the given overlay renderer.
 */
package app.drama

import android.graphics.SurfaceTexture
import android.view.Surface

/**
 * 功能描述：默认路径解码
 * @param listener 渲染回调
 */
public class DefaultPathSurfaceAction(private val host:DramaVideoProcessor,private val listener: app.filter.OverlayRenderer):Function1<SurfaceTexture,Unit>{

    override fun invoke(texture: SurfaceTexture) {
        val surface = Surface(texture)
        host.startDecoding(host.outputPath, surface, listener)
    }
}
