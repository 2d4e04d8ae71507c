/*
 * Mutable record of one code entry. id starts empty, text fields start null, codeType and
 * codeStatus start at 0, and isSpread and show start false.
 */
package com.xk.doutuan.codemanager

import androidx.annotation.Keep

@Keep
class InventCodeInfo {
    var id: String = ""
    var applyTime: String ?=null   //申请时间
    var auditTime: String ?=null    //审核时间
    var applyRemark: String ?=null  //申请备注
    var auditRemark: String ?=null  //审核备注
    var codeType: Int =0
    var code: String ?=null         // 邀请码
    var codeStatus: Int =0         //邀请码状态
    var isSpread: Boolean =false  //是否是推广码
    var timeTxt: String ?=null
    var useTime: String ?=null       //使用时间
    var show: Boolean =false
}
