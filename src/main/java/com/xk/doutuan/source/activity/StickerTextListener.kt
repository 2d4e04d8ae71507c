/*
 * Applies text typed in the input dialog to the sticker currently selected on the edit screen. It
 * also mirrors that text into the activity's stickerFonts record for the sticker.
 */
package com.xk.doutuan.source.activity

import sticker.TextSticker
import input.TextInputDialog

/**
 * 编辑文本输入弹框回调
 */
class StickerTextListener(private val activity: PicEditActivity): TextInputDialog.TextChangeListener{

    override fun onTextChanged2(str: String) {
        // Nothing happens unless the current sticker is a TextSticker.
        val textSticker = activity.binding.stickerView.currentSticker as? TextSticker
        if (textSticker != null) {
            val isEmpty = str.isEmpty()
            val map = activity.stickerFonts
            if (isEmpty) {
                // 输入文本为空则使用默认文本
                val getTextResult = map[textSticker]
                val stickerView = activity.binding.stickerView
                textSticker.setText("点击输入文字")
                // The text is resized before invalidate, so the redraw uses bounds that fit the
                // new text.
                textSticker.resizeText()
                stickerView.invalidate()
                // The safe call skips the update when stickerFonts has no entry for this sticker.
                getTextResult?.context = "点击输入文字"
            } else {
                val getTextResult = map[textSticker]
                val stickerView = activity.binding.stickerView
                textSticker.setText(str)
                textSticker.resizeText()
                stickerView.invalidate()
                getTextResult?.context = str
            }
        }
    }
}
