/*
 * Record with id, owner, anchor and audit fields; every field has a default, so it can be built
 * with no arguments.
 */
package com.xk.doutuan.mine.entity

import androidx.annotation.Keep

@Keep
class UidBean(
    val anchorId: Int = 0,
    val createBy: String = "",
    val createTime: String = "",
    val creater: Int = 0,
    val delFlag: Int = 0,
    val dyId: String = "",
    val id: Int = 0,
    val isManual: Int = 0,
    val openId: String = "",
    val params: Params = Params(),
    val remark: String = "",
    val searchValue: String = "",
    val updateBy: String = "",
    val updateTime: String = "",
    val updater: Int = 0,
    val userId: String = ""
) {
    /**
     * Params declares no members, so it carries no data.
     */
    @Keep
    class Params
}
