/*
 * Puts the picture editor into gesture mode. It hides the gesture mask and marks the first gesture
 * view as selected. It then sets the sticker view's gestureMode and redraws it, which is the
 * reverse of PicEditGestureClick.
 */
package app.ui.callback

import android.view.View
import com.xk.doutuan.source.activity.PicEditActivity

/**
 * 图片编辑页 — 隐藏手势遮罩并进入手势模式
 */
class PicEditGestureCancelClick(private val activity: PicEditActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.onTabClick(view)
        val stickerView = activity.binding.stickerView
        val gestureMask = stickerView.findViewWithTag<View>("gesture_mask")
        if (gestureMask != null) {
            gestureMask.visibility = View.GONE
        }

        // The first entry is selected only when the list exists and has items, so selectedIndex
        // keeps its old value when the list is null or empty.
        val views = activity.picGestureViews
        if (views != null && views.isNotEmpty()) {
            views.get(0).selectState = true
            activity.selectedIndex = 0
        }

        val sv = activity.binding.stickerView
        sv.gestureMode = true
        sv.invalidate()
    }
}
