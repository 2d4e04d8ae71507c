/*
 * Describes one segment of a clip template: its files in segmentList, the segment's local file,
 * type and duration, and the text styling drawn over it, which uses many of the same field names
 * as VideoClipRulesCover.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
class VideoClipRulesDetailList : Serializable {

    /**
     * originUrl is non-null and defaults to an empty string, so an unset value reads as "" rather
     * than null.
     */
    var originUrl = ""

    var backgroundImgId: String? = ""

    /**
     * 分段信息
     */
    var segmentList: ArrayList<VideoClipRulesSegment>? = null

    /**
     * 分段视频文件地址
     */
    var segmentFileAddressLocal: String? = null

    /**
     * 分段视频文件类型（1：文件，2：图片分段，3：视频分段，4：黑场）
     */
    var segmentFileType: Int? = null

    var segmentTimes: Int? = null

    /**
     * splicingNums and rewind are plain Ints defaulting to 0, unlike the nullable numbers around
     * them, so an absent value reads as 0.
     */
    var splicingNums = 0

    var rewind = 0

    /**
     * 文字位置
     */
    var fontPosition: Int? = null
    var fontUrl: String? = null

    /**
     * 文字大小
     */
    var fontSize: Int? = null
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
     * 动画
     */
    var animation: Int? = null

    /**
     * 开始结束时间内的字符
     */
    var context: String? = null
    var attributeVoList: ArrayList<AttributeVoList>? = null

    var fontType: Int? = null
}
