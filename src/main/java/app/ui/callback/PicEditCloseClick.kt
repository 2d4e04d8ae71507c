/*
 * Switches the picture editor out of gesture mode and moves focus to a text sticker. It shows the
 * gesture mask, clears the selection and reopens the popup dialog above the bottom layout. It then
 * hands a TextSticker from the activity's stickerFonts map to the sticker view, or clicks the
 * dialog's add-text button when the map holds none.
 */
package app.ui.callback

import android.view.View
import com.xk.doutuan.source.activity.PicEditActivity
import binding.DialogTextStickerBinding
import sticker.TextSticker

/**
 * 图片编辑页 — 选中文字贴纸，没有文字贴纸时触发文字面板按钮
 */
class PicEditCloseClick(private val activity: PicEditActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.apply {
            val stickerView = binding.stickerView
            // The mask is found by its tag inside the sticker view; if it is absent, this step is
            // skipped and the rest still runs.
            val gestureMask = stickerView.findViewWithTag<View>("gesture_mask")
            if (gestureMask != null) {
                gestureMask.visibility = View.VISIBLE
            }
            activity.clearSelection()

            val popupDialog = this.popupDialog
            if (popupDialog != null) {
                popupDialog.showWithFont(null, binding.layoutBottom)
            }

            // 逆序遍历全部贴纸，记录其中的 TextSticker（不提前结束）
            var targetSticker: TextSticker? = null
            // The last assignment wins, so the result is the earliest TextSticker in stickerFonts'
            // iteration order: with entries A (text), B (image), C (text), the walk visits C, B, A
            // and keeps A.
            for ((sticker, _) in stickerFonts.entries.reversed()) {
                if (sticker is TextSticker) {
                    targetSticker = sticker
                }
            }

            if (targetSticker != null) {
                val sv = binding.stickerView
                sv.handlingSticker = targetSticker
                sv.invalidate()
            } else {
                // 没有文字贴纸时模拟点击面板按钮
                val dialog = this.popupDialog
                if (dialog != null) {
                    (dialog.binding as DialogTextStickerBinding).ivAddText.performClick()
                }
            }
        }
        // This runs after both branches, so the view leaves gesture mode and redraws whether a
        // sticker was picked or the add-text button was clicked.
        val sv = activity.binding.stickerView
        sv.gestureMode = false
        sv.invalidate()
    }
}
