package app.render

import android.graphics.Bitmap

/** A still image (a background) drawn over the whole frame at alpha. */
class BitmapFilter(bitmap: Bitmap) : GlFilter {
    private val layer = BitmapBeautyFilter(bitmap)
    var alpha: Float
        get() = layer.alpha
        set(value) {
            layer.alpha = value
        }

    override fun setTextureId(textureId: Int) = layer.setTextureId(textureId)
    override fun setSize(width: Int, height: Int) = layer.setSize(width, height)
    override fun draw() = layer.draw()
}
