/*
 * Template record: its two ids are null vals Kotlin cannot assign; materials start empty,
 * selectAll false.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

@Keep
class TemplateInfo {
    val manageId: String? = null
    val moduleId: String? = null
    var moduleTitle: String? = null
    var moduleUpdateTime: String? = null
    var materialList = ArrayList<UrlInfo>()
    var selectAll: Boolean = false
}
