/*
 * Holds a template cover's text overlay settings (text, position, size, colors, font and
 * animation) together with the cover file's remote and local addresses, duration and type. Every
 * field is nullable and starts null.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VideoClipRulesCover : Serializable {
    var id: String? = null

    /**
     * 动画
     */
    var animation: Int? = null

    /**
     * 开始结束时间内的字符
     */
    var context: String? = null

    /**
     * 文字位置
     */
    var fontPosition: Int? = null

    /**
     * 文字大小
     */
    var fontSize: Int? = null
    /**
     * fontSizePx is a separate field from fontSize, and nothing in this class keeps the two in
     * step.
     */
    var fontSizePx: Int? = null

    /**
     * 文字底色
     */
    var colorBackgroundRgb: String? = null

    /**
     * 文字颜色
     */
    var colorRgb: String? = null

    /**
     * 字体文件地址
     */
    var fontUrl: String? = null
    var font: String? = null

    var fontType: Int? = null

    /**
     * 分段对应的时长
     */
    var segmentTimes: Int? = null

    /**
     * 分段视频文件地址
     */
    var fileAddress: String? = null

    /**
     * 分段视频本地文件地址
     */
    var fileAddressLocal: String? = null

    /**
     * 模板明细id，与segmentTimesVo的resultId是一一对应关系
     */
    var coverId: String? = null

    /**
     * 分段视频文件类型（1：文件，2：图片分段，3：视频分段，4：黑场）
     */
    var type: Int? = null
    var createTime: String? = null

    /**
     * 字体id
     */
    var fontId: String? = null
}
