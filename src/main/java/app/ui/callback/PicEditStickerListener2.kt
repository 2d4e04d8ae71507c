/*
 * Keeps the activity's stickerFonts map and its selection in step with events from the sticker
 * view. Deletions remove the map entry, raises move the entry to the back, and selections and
 * flips report to the activity. The remaining events are ignored.
 */
package app.ui.callback

import com.xk.doutuan.dramamaster.view.sticker.StickerView
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.StickerAndFont
import binding.PicEditBinding
import sticker.Sticker

/**
 * 图片编辑页 — 贴纸生命周期监听器
 */
class PicEditStickerListener2(
    private val activity: PicEditActivity,
    private val binding: PicEditBinding
) : StickerView.StickerListener {

    override fun onStickerAdded(sticker: Sticker) {}

    override fun onStickerTouched(sticker: Sticker) {}

    override fun onStickerDeleted(sticker: Sticker) {
        activity.stickerFonts.remove(sticker)
        // After removal, the view's current sticker, which may differ from the deleted one, is
        // passed on so the activity can refresh its selection.
        activity.onStickerSelected(binding.stickerView.currentSticker)
    }

    override fun onStickerDoubleTapped(sticker: Sticker?) {}

    override fun onStickerSelected(sticker: Sticker) {
        // This only stores the sticker, unlike a flip, which goes through
        // activity.onStickerSelected.
        activity.selectedSticker = sticker
    }

    override fun onStickerDragStart(sticker: Sticker) {}

    override fun onStickerRaised(sticker: Sticker) {
        // Only stickers already tracked in the map are reordered; an untracked sticker leaves the
        // map unchanged.
        val sf = activity.stickerFonts[sticker] as StickerAndFont?
        if (sf != null) {
            val map = activity.stickerFonts
            // Removing before putting moves the entry to the end when the map keeps insertion
            // order, as a LinkedHashMap does. A plain put on an existing key would keep its old
            // place.
            map.remove(sticker)
            map.put(sticker, sf)
        }
    }

    override fun onStickerFlipped(sticker: Sticker) {
        activity.onStickerSelected(sticker)
    }
}
