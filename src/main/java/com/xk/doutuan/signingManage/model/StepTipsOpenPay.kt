/*
 * Keeps the three payment-channel status values as nullable strings.
 */
package com.xk.doutuan.signingManage.model

import androidx.annotation.Keep

@Keep
class StepTipsOpenPay{
    var wx_status: String? = null
    var alipay_status: String? = null
    var pa_status: String? = null
}
