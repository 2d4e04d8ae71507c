/*
 * Takes the picture editor out of gesture mode. It shows the gesture mask, runs the tab click,
 * drops the current selection, then turns gestureMode off and invalidates so the sticker view
 * redraws in normal mode.
 */
package app.ui.callback

import android.view.View
import com.xk.doutuan.source.activity.PicEditActivity

/**
 * 图片编辑页 — 显示手势遮罩并退出手势模式
 */
class PicEditGestureClick(private val activity: PicEditActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        val stickerView = activity.binding.stickerView
        val gestureMask = stickerView.findViewWithTag<View>("gesture_mask")
        if (gestureMask != null) {
            gestureMask.visibility = View.VISIBLE
        }
        activity.onTabClick(view)
        activity.clearSelection()
        val sv = activity.binding.stickerView
        sv.gestureMode = false
        sv.invalidate()
    }
}
