/*
 * Nullable status that defaults to 0, plus a non-null message that defaults to an empty string.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class RefundStatus {
    var status: Int? = 0
    var message = ""
}
