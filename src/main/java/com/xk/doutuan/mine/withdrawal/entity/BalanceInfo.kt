/*
 * A read-only record of balance, draw total and ids, all held as strings.
 */
package com.xk.doutuan.mine.withdrawal.entity

import androidx.annotation.Keep

@Keep
class BalanceInfo constructor(
    val id: String,
    val balance: String,
    val drawTotal: String,
    val userId: String,
    val balanceStr: String

)
