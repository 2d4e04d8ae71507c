/*
 * Holds the placement and styling of one sticker or text overlay in mutable fields; @Keep keeps
 * the class from being stripped or renamed by code shrinking, and Serializable lets it travel as a
 * serialized object.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Unset, the box sits at 0,0 with width and height 1 and angle 0, while content and font id start
 * as empty strings and the other optional fields as null.
 */
@Keep
class AttributeVoList : Serializable {
    //贴纸的类型
    var type: Int? = null

    //文字位置
    var fontPosition: Int? = null

    //文字大小
    var fontSize: Int? = null
    /**
     * Stored beside fontSize; nothing here converts one into the other.
     */
    var fontSizePx: Int? = null

    //文字背景色RGB
    var colorBackgroundRgb: String? = null

    //文字色RGB
    var colorRgb: String? = null
    var paperId: String? = null
    var paperAddress: String? = null
    var localPaperAddress: String? = null

    //贴纸的左上角横坐标点
    var x = 0f

    //贴纸的左上角纵坐标点
    var y = 0f

    //贴纸的宽度
    var width = 1f

    //贴纸的高度
    var height = 1f

    //文字样式id
    var fontType: Int? = null

    //贴纸的旋转的角度
    var angle = 0

    //文字贴纸的内容
    var context: String? = ""

    //文字贴纸的样式
    var fontId: String? = ""
}
