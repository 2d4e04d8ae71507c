package sticker

import com.xk.doutuan.dramamaster.view.sticker.StickerView

/** Attaches the sticker once the view has been laid out. */
class AttachStickerRunnable(private val view: StickerView, private val sticker: Sticker) : Runnable {
    override fun run() {
        view.attachSticker(sticker)
    }
}
