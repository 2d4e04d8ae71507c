/*
 * When the filter hands over its SurfaceTexture, this wraps it in a Surface and starts the host
 * decoding the video at effectData.videoPath into it, with the given ExternalTextureFilter as the
 * render callback.
 */
package app.drama

import android.graphics.SurfaceTexture
import android.view.Surface
import app.render.ExternalTextureFilter
import com.xk.doutuan.dramamaster.entity.EffectData

/**
 * 功能描述：监听外部纹理回传SurfaceTexture
 */
public class EffectNcSurfaceAction(private val host:DramaVideoProcessor,private val effectData: EffectData,private val listener: ExternalTextureFilter) :Function1<SurfaceTexture,Unit>{
    override fun invoke(texture: SurfaceTexture) {
        val videoPath = effectData.videoPath
        val surface = Surface(texture)
        host?.startDecoding(videoPath, surface, listener)
    }
}
