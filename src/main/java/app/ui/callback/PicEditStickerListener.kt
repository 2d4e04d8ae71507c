/*
 * Applies edits from the text-sticker dialog to the selected text sticker and mirrors each change
 * in that sticker's stickerFonts record. Color, content and font edits do nothing when no text
 * sticker is selected, except that content typed with nothing selected presses the add-text
 * button. Hiding the dialog removes untouched placeholder stickers, sets a drawable sticker as the
 * background and returns to the first tab.
 */
package app.ui.callback

import sticker.DrawableSticker
import sticker.Sticker
import sticker.TextSticker
import binding.DialogTextStickerBinding
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.StickerAndFont
import input.TextStickerDialog
import font.FontLoader

/** 文字贴纸弹窗回调 */
class PicEditStickerListener(private val activity: PicEditActivity) : TextStickerDialog.StickerEditListener {
    override fun onColorChanged(color: String) {
        val textSticker = activity.binding.stickerView.currentSticker as? TextSticker
        textSticker?.let { sticker ->
            sticker.setTextColor(color)
            activity.binding.stickerView.invalidate()
            // If stickerFonts has no entry for this sticker, only the view changes.
            activity.stickerFonts[sticker]?.colorRgb = color
        }
    }

    override fun onContentChanged(text: String) {
        if (activity.binding.stickerView.currentSticker != null) {
            val textSticker = activity.binding.stickerView.currentSticker as? TextSticker
            textSticker?.let { sticker ->
                val newText = if (text == "请输入自定义文案") "点击输入文字" else text
                sticker.text = newText
                sticker.resizeText()
                activity.binding.stickerView.invalidate()
                activity.stickerFonts[sticker]?.context = newText
            }
        } else {
            // With nothing selected, the content edit is passed on as a click on the dialog's
            // add-text button.
            activity.popupDialog?.let { (it.binding as DialogTextStickerBinding).ivAddText.performClick() }
        }
    }

    override fun onTextAdded(style: Int, text: String, color: String) {
        val textContent = if (text == "请输入自定义文案") "点击输入文字" else text
        activity.addTextSticker(textContent, color, style, null, null)
    }

    override fun onFontChanged(fontType: Int) {
        val textSticker = activity.binding.stickerView.currentSticker as? TextSticker
        textSticker?.let { sticker ->
            val newTypeface = FontLoader.getTypeface(activity, fontType)
            sticker.textPaint.typeface = newTypeface
            activity.binding.stickerView.invalidate()
            activity.stickerFonts[sticker]?.fontType = fontType
        }
    }

    override fun onHide() {
        var drawableToKeep: DrawableSticker? = null
        val stickersToRemove: MutableList<Sticker> = ArrayList<Sticker>()
        // Iterates a snapshot of the entries from the end backwards. With entries [D1, T1, D2],
        // the order is D2, T1, D1, so drawableToKeep ends as D1, the earliest drawable sticker.
        val stickerList: ListIterator<Map.Entry<Sticker, StickerAndFont>> =
            ArrayList<Map.Entry<Sticker, StickerAndFont>>(activity.stickerFonts.entries)
                .listIterator(activity.stickerFonts.size)
        while (stickerList.hasPrevious()) {
            val entry = stickerList.previous()
            val sticker = entry.key
            if(sticker is DrawableSticker){
                drawableToKeep = sticker
                continue
            }
            // Only text stickers whose stored content still equals the placeholder are removed;
            // edited ones stay.
            if (sticker is TextSticker && entry.value.context == "点击输入文字") stickersToRemove.add(sticker)
        }
        // Removal happens only after the loop has collected every target.
        for (sticker in stickersToRemove) activity.binding.stickerView.remove(sticker)
        drawableToKeep?.apply {
            activity.binding.stickerView.backgroundSticker = this
            activity.binding.stickerView.invalidate()
        }
        activity.onTabClick(activity.binding.tvTab1)
    }
}
