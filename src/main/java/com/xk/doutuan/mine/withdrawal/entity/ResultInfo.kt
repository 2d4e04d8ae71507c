/*
 * A mutable status flag with a message that may be null.
 */
package com.xk.doutuan.mine.withdrawal.entity

import androidx.annotation.Keep

@Keep
data class ResultInfo(var status: Boolean, var message: String?) {
}
