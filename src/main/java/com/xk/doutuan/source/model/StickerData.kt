/*
 * Holds image stickers, text stickers and font colours as lists that each start empty, so readers
 * need no null checks; the nested @Keep classes each describe one entry with empty-string
 * defaults.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

@Keep
class StickerData {
    //图片列表
    var paperList: List<PicSticker> = ArrayList()

    //文字列表
    var textList: List<TextSticker> = ArrayList()

    //字体颜色列表
    var colorKuVoList: List<ColorData> = ArrayList()

    @Keep
    class PicSticker {
        var paperId = ""
        var paperAddress = ""
    }

    @Keep
    class TextSticker {
        var contentId = ""
        var content = ""

        /**
         * Both prompts are compile-time constants shared through the companion object rather than
         * stored per sticker.
         */
        companion object {
            const val CUSTOM_TEXT_VALUE = "点击输入文字"
            const val CUSTOM_TEXT_KEY = "请输入自定义文案"
        }
    }

    @Keep
    class ColorData {
        var rgb = ""
        var name = ""
        var colorId = ""
    }
}
