/*
 * Holds one points record: original, used and unused amounts as strings, effect and failure times,
 * and Int flags.
 */
package com.xk.doutuan.mine.integral

import androidx.annotation.Keep

@Keep
data class IntegralDetail(
    val id: String,
    val teamId: Int,
    val invitee: Int,
    val signFlag: Int,
    val giveFlag: Int,
    val effectTime: String,
    val failureTime: String,
    val oriIntegral: String,
    val usedIntegral: String,
    val noUsedIntegral: String,
    val userStatus: Int,
    val buyFlag: Int,
    val delFlag: Int,
    val updateTime: String,
    val createTime: String,
    val bname: String,
    val bphone: String
)
