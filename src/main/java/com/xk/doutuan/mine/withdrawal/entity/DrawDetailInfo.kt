/*
 * An immutable record of one order's estimated income, settle time, integer flag and tips.
 */
package com.xk.doutuan.mine.withdrawal.entity

import androidx.annotation.Keep

@Keep
class DrawDetailInfo constructor(
    val orderId: String,
    val estimatedIncome: String,
    val settleTime: String,
    val flag: Int,
    val tips: String

)
