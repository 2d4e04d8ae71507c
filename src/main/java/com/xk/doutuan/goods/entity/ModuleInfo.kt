/*
 * Mutable model describing one module, with audio addresses, cover, payment state and descriptive
 * text; every field starts at zero or null until it is assigned.
 */
package com.xk.doutuan.goods.entity

import androidx.annotation.Keep

import com.xk.doutuan.source.model.VideoClipRulesCover

@Keep
class ModuleInfo {

    var type: Int = 0
    var voiceAddressLocal: String? = null
    var voiceAddress: String? = null
    var moduleId: String? = null
    var manageId: String? = null

    var cover: VideoClipRulesCover? = null

    var payStatus: Int = 0
    var payFlag: Int = 0
    var price: String? = null
    var picUrl: String? = null
    var moduleTitle: String? = null
    var totalSegmentTimes: String? = null
    var videoDescribe: String? = null

    /**
     * Nullable, unlike the other Int fields, so a count that was never set stays distinct from
     * zero.
     */
    var segmentNumbers: Int? = null
}
