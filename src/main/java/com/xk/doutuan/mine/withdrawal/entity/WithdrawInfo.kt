/*
 * An immutable record of one withdrawal entry, holding the amount in two string forms, times,
 * Alipay account details, order ids and several integer codes. As a data class, its equality and
 * copy cover all twenty-two fields.
 */
package com.xk.doutuan.mine.withdrawal.entity

import androidx.annotation.Keep

@Keep
data class WithdrawInfo constructor(
    val id: String,
    val type: Int,
    val category: Int,
    val drawDesc: String,
    val money: String,
    val moneyStr: String,
    val drawTime: String,
    val userId: String,
    val status: Int,
    val outBizNo: String,
    val orderId: String,
    val status2: Int,
    val alipayAccount: String,
    val alipayName: String,
    val sourceId: String,
    val outAlipayAccountIdx: String,
    val result: String,
    val thedate: String,
    val delFlag: Int,
    val updateTime: String,
    val createTime: String,
    val orderCount: String

)
