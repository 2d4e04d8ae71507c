/*
 * Wraps one integer step in a data class, so equality and hashing compare that value.
 */
package com.xk.doutuan.login.model

import androidx.annotation.Keep

@Keep
data class StepInfo(
    val step: Int,
)
