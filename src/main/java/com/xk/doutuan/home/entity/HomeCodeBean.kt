/*
 * Mutable record for one code entry, made mostly of nullable strings, numbers and flags that
 * default to empty strings or zero.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class HomeCodeBean {
    var createBy: String? = ""
    var createTime: String? = ""
    var creater: String? = ""
    var delFlag: String? = ""
    var description: String? = ""
    /**
     * Nullable but defaults to 0, so null appears only when it is assigned explicitly.
     */
    var id: Int? = 0
    var isUse //是否使用
            : Int? = 0

    var isRefund //是否已退款
            : Int? = 0
    var isDisable //是否废弃
            : Int? = 0
    var code: String? = ""
    var recordCode //录制编码
            : String? = ""
    var codeType
            : Int? = 0
    var buyTime: String? = ""//购买时间
    var usedTime: String? = ""//使用时间
    var remark: String? = ""
    var usedId: String? = ""
    var updater: String? = ""//更新人
    var updateBy: String? = ""//更新人
    var updateTime: String? = ""//更新时间
    var searchValue: String? = ""
    var goodsAmount //商品价格
            : Double? = 0.0
    /**
     * The only non-nullable field in the class, starting as false.
     */
    var show = false
}
