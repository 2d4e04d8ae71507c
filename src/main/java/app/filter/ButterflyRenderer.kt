package app.filter

import android.graphics.SurfaceTexture
import android.opengl.Matrix
import app.render.ExternalTextureFilter
import app.render.GlFilter
import com.xk.doutuan.dramamaster.entity.EffectData

/**
 * The butterfly effect on export: its decoded clip (a SurfaceTexture handed to
 * surfaceTextureListener) drawn butterflySize wide, flying along ButterflyRenderer2's path over the
 * video; setPTS moves it to the frame's time, looping every loopDuration ms.
 */
class ButterflyRenderer : GlFilter {
    var loopDuration = 0L
    var butterflySize = 120
    var effectAlpha = 1f
    var surfaceTextureListener: ((SurfaceTexture) -> Unit)? = null
    private val path = ButterflyRenderer2()
    private var surfaceTexture: SurfaceTexture? = null
    private var textureId = -1
    private var program = -1
    private var width = 0
    private var height = 0
    private val transform = FloatArray(16)

    /** Takes the effect's opacity and speed (speedF 0 flies at the path's own speed). */
    fun configure(effect: EffectData) {
        effectAlpha = effect.aphF
        path.speed = (path.speed * (effect.speedF + 1)).toInt().coerceAtLeast(1)
    }

    fun setVideoSize(width: Int, height: Int) {
        path.videoWidth = width.toDouble()
        path.videoHeight = height.toDouble()
        path.flyAreaWidth = (width - butterflySize).toDouble()
        path.flyAreaHeight = (height - butterflySize).toDouble()
    }

    fun setPTS(ptsUs: Long) {
        val ms = ptsUs / 1000
        path.currentDecodeTime = if (loopDuration > 0) ms % loopDuration else ms
        path.updatePosition()
    }

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
        val texture = SurfaceTexture(textureId)
        surfaceTexture = texture
        surfaceTextureListener?.invoke(texture)
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun draw() {
        val texture = surfaceTexture ?: return
        if (width <= 0 || height <= 0) return
        texture.updateTexImage()
        texture.getTransformMatrix(transform)
        // The quad is scaled to the butterfly's size and moved to its place on the path (pixels from
        // the top left, as the path counts them).
        val matrix = FloatArray(16)
        Matrix.setIdentityM(matrix, 0)
        val half = butterflySize / 2f
        Matrix.translateM(matrix, 0, ((path.centerX + half) / width * 2 - 1).toFloat(), (1 - (path.centerY + half) / height * 2).toFloat(), 0f)
        Matrix.scaleM(matrix, 0, butterflySize.toFloat() / width, butterflySize.toFloat() / height, 1f)
        if (program == -1) program = ExternalTextureFilter.createProgram()
        ExternalTextureFilter.drawOes(program, textureId, matrix, transform, effectAlpha)
    }
}
