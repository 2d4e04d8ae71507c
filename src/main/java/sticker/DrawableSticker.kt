package sticker

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/** A sticker showing a drawable at its own size. */
open class DrawableSticker(val drawable: Drawable) : Sticker() {
    init {
        drawable.setBounds(0, 0, getWidth(), getHeight())
    }

    override fun getWidth(): Int = drawable.intrinsicWidth
    override fun getHeight(): Int = drawable.intrinsicHeight

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawable.draw(canvas)
        canvas.restore()
    }
}
