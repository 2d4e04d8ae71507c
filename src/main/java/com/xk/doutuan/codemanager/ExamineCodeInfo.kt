package com.xk.doutuan.codemanager

import androidx.annotation.Keep

/**
 * Adds inviter details and usage counts to the InventCodeInfo fields. Counts are strings, not
 * numbers. Int fields default to 0, so 0 cannot tell missing from zero.
 */
@Keep
class ExamineCodeInfo {
    var id: String = ""
    var applyTime: String ?=null   //申请时间
    var auditTime: String ?=null    //审核时间
    var applyRemark: String ?=null  //申请备注
    var auditRemark: String ?=null  //审核备注
    var codeType: Int =0
    var inviterName: String? =null   //邀请人姓名
    var inviterUserName: String? =null//邀请人昵称
    var inviterPhone: String?=null  //邀请人手机号
    var inviterRoleUrl: String?=null//邀请人身份
    var inviterRoleType:Int=0//邀请人身份
    var code: String ?=null         // 邀请码
    var codeStatus: Int =0         //邀请码状态
    var isSpread: Boolean =false  //是否是推广码
    var timeTxt: String ?=null
    var unusedCount: String ?=null  //未申请用户
    var usedCount: String ?=null   //已申请用户
    var auditStatus: Int =0         //审核的状态
    var useTime: String ?=null       //使用时间
}
