package app.mask

import app.filter.MaskRenderer
import app.render.GlFilter

/**
 * Masks a joined clip outside the area its layout kind (label, ViewUtils.mediaKind) shows: kind 1
 * a centred 16:9 band, kind 2 a centred square; other kinds are drawn unmasked.
 */
class MaskFilter : GlFilter {
    var label = 0
    private val mask = MaskRenderer().apply {
        maskType = 3
        maskLevel = 1f
        maskLeft = 0f
        maskRight = 1f
    }
    private var width = 0
    private var height = 0

    override fun setTextureId(textureId: Int) = mask.setTextureId(textureId)

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        mask.setSize(width, height)
    }

    override fun draw() {
        if ((label != 1 && label != 2) || width <= 0 || height <= 0) return
        val shown = (width / (if (label == 1) 16f / 9f else 1f) / height).coerceAtMost(1f)
        mask.maskTop = (1f - shown) / 2f
        mask.maskBottom = 1f - mask.maskTop
        mask.draw()
    }
}
