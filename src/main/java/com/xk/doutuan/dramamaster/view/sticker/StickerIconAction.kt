package com.xk.doutuan.dramamaster.view.sticker

import android.view.MotionEvent

/** What dragging a sticker's icon does; this one scales and rotates the sticker about its centre. */
open class StickerIconAction {
    open fun onActionDown(view: StickerView, event: MotionEvent) {}

    open fun onActionMove(view: StickerView, event: MotionEvent) = view.zoomAndRotate(event)

    open fun onActionUp(view: StickerView, event: MotionEvent) {}
}
