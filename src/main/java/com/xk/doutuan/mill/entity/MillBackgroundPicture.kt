/*
 * A background picture record. Every constructor parameter has a default, so it can be built with
 * no arguments. itemType is mutable and comes from MultiItemEntity, which lets a multi-type list
 * choose a layout per item. @Keep stops shrinking from removing or renaming it.
 */
package com.xk.doutuan.mill.entity

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class MillBackgroundPicture(
    val createBy: String = "",
    val createTime: String = "",
    val creater: Int = 0,
    val delFlag: Int = 0,
    val fileAddress: String = "",
    val fileName: String = "",
    val fileSize: Int = 0,
    val id: Int = 0,
    val params: Params = Params(),
    val remark: String = "",
    val searchValue: String = "",
    val strFileSize: String = "",
    val type: Int = 0,
    val updateBy: String = "",
    val updateTime: String = "",
    val updater: Int = 0,
    override var itemType: Int = 0
) : MultiItemEntity {
    /**
     * Params declares no members; the default params value is an empty instance.
     */
    @Keep
    class Params {
    }
}
