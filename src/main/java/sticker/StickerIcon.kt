package sticker

import android.graphics.drawable.Drawable
import com.xk.doutuan.dramamaster.view.sticker.StickerIconAction

/** A handle drawn at a corner of the selected sticker; gravity 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
class StickerIcon(drawable: Drawable, val gravity: Int) : DrawableSticker(drawable) {
    var action: StickerIconAction? = null
    var x = 0f
    var y = 0f
    val radius get() = getWidth() / 2f
}
