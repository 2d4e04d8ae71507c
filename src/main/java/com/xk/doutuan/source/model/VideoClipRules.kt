/*
 * Describes a whole clip template: background music by remote and local address, cover image, LUT
 * filter, segment count, total duration, one entry per segment in editDetaillist and the cover
 * settings in cover. Every field is nullable and starts null, so readers must handle absent
 * values.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import com.xk.doutuan.dramamaster.entity.LutData
import java.io.Serializable
import java.util.ArrayList

@Keep
class VideoClipRules : Serializable {

    /**
     * 背景音乐
     */
    var voiceAddressLocal: String? = null

    /**
     * 背景音乐
     */
    var voiceAddress: String? = null

    /**
     * 封面背景图
     */
    var picUrl: String? = null

    /**
     * lut
     */
    var filter: LutData? = null

    /**
     * 分段信息
     */
    var segmentNumbers: Int? = null

    /**
     * 总时长
     */
    var totalSegmentTimes: String? = null
    var manageId: String? = null
    var moduleTitle: String? = null
    var moduleId: String? = null
    var editDetaillist: ArrayList<VideoClipRulesDetailList>? = null
    var cover: VideoClipRulesCover? = null
}
