package action

import android.view.MotionEvent
import com.xk.doutuan.dramamaster.view.sticker.StickerIconAction
import com.xk.doutuan.dramamaster.view.sticker.StickerView

/** The delete icon: releasing it removes the selected sticker. */
class DeleteIconAction : StickerIconAction() {
    override fun onActionMove(view: StickerView, event: MotionEvent) {}

    override fun onActionUp(view: StickerView, event: MotionEvent) {
        view.currentSticker?.let { view.remove(it) }
    }
}
