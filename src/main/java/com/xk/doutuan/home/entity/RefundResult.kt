/*
 * requestId defaults to an empty string, while msg defaults to null.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class RefundResult {
    var requestId = ""
    var msg: String? = null
}
