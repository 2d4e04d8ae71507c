/*
 * Wraps one step's error state and institution name together with the SignInfo it refers to.
 */
package com.xk.doutuan.signingManage.model

import androidx.annotation.Keep

@Keep
class StepTips{
    var isError: String? = null
    var institutionName:String? = null
    var errorMsg: String? = null
    var errorData: String? = null
    var signInfo: SignInfo? = null
}
