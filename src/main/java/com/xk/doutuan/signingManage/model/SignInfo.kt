/*
 * Holds one signing record as a mutable bean: platform account data, income percentages, binding
 * periods, error details and contract state. @Keep keeps code shrinking from removing or renaming
 * its members, and Serializable lets it travel in an Intent or Bundle; StepTips nests it as
 * signInfo.
 */
package com.xk.doutuan.signingManage.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SignInfo:  Serializable {
    var avatar_img: String? = null//平台头像
    var fans_number: Int? = null
    var app_id: String? = null
    /**
     * Non-null with a default of 0, unlike signStatus, which starts as null.
     */
    var status = 0
    /**
     * Defaults to an empty string rather than null, so reading it needs no null check.
     */
    var createTime:String = ""
    var updateTime: String? = null
    var institutionalIncomePercentage: String? = null
    var 达人收入比例: String? = null
    var userIncomePercentage: String? = null
    var institutionName: String? = null
    var mobile: String? = null
    var createBy: String? = null
    var authStatus: Int? = 0
    var creater: String? = null

    var accountBindStartTime: String? = null
    var accountBindEndTime: String? = null
    var settleBindStartTime: String? = null
    var settleBindEndTime: String? = null
    var id: String? = null
    var teamId: String? = null
    var user_id: String? = null
    var errorMsg: String? = null
    var updateBy: String? = null
    var updater: String? = null
    var remark: String? = null
    var searchValue: String? = null
    var params: HashMap<String, Any>? = null
    var errorData: String? = null
    var errorType: String? = null
    var errorRichData: String? = null
    var delFlag: String? = null
    var isError: String? = null
    var expireTime: String? = null
    var expiresIn: String? = ""
    var user_name:String? = null
    var errorTargetUrl: String? = null
    var signStatus: Int? = null
    var contractNo: String? = null
}
