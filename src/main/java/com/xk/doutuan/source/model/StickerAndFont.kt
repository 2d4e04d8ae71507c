/*
 * Open, serializable base for sticker and text overlays, keeping style colours, a Border region,
 * angle and text in mutable fields.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import com.xk.doutuan.mediacodec_opengl.entity.Border
import java.io.Serializable

/**
 * canModify starts false, so an overlay is not editable until a caller sets it.
 */
@Keep
open class StickerAndFont : Serializable {
    //贴纸的类型
    var type: Int? = null

    //文字背景色RGB
    var colorBackgroundRgb: String? = null

    //文字色RGB
    var colorRgb: String? = null
    var localPaperAddress: String? = null

    //贴纸的区域
    var border = Border(0f, 0f, 1f, 1f)

    //文字样式id
    var fontType: Int? = null

    //贴纸的旋转的角度
    var angle = 0

    //文字贴纸的内容
    var context: String? = ""

    //是否可编辑
    var canModify = false
}
