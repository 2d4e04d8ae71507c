/*
 * Holds one file entry inside a segment: its name, type, remote address, and the module, detail
 * and manage ids it belongs to, with localFileAddress kept apart from fileAddress.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VideoClipRulesSegment : Serializable {
    var count: Int? = null
    var remark: String? = null
    var fileName: String? = null

    /**
     * 1：文件，2：图片分段，3：视频分段，空字符（留白）
     */
    var type: Int? = null
    var createTime: String? = null
    var moduleId: String? = null
    var detailId: String? = null
    var manageId: String? = null
    var fileAddress: String? = null
    var updateTime: String? = null
    /**
     * Typed Any?, so callers must check its runtime type before use.
     */
    var params: Any? = null

    var localFileAddress: String? = null
}
