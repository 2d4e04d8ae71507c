/*
 * Forwards each drag of the trans layout to the sticker dialog, updating the qiche effect's bounds
 * with the new edges.
 */
package app.drama.handler

import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.view.TransSVGALayout.LayoutDragListener

class TransLayoutListener(private val activity: DramaHandleActivity) :
    LayoutDragListener {


    override fun onDragChanged(left: Float, top: Float, right: Float, bottom: Float) {
        activity.getStickerDialog().setEffectBounds("qiche", left, top, right, bottom)
    }
}
