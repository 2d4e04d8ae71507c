/*
 * Carries order totals and their effective counterparts as nullable strings, all required by the
 * constructor.
 */
package com.xk.doutuan.shopOrder.entity

import androidx.annotation.Keep

@Keep
class OrderStatistical(
    var totalOrders: String?,
    var effectiveOrders: String?,
    var totalGmv: String?,
    var effectiveGmv: String?,
    var totalCommission: String?,
    var effectiveCommission: String?,
    var totalIncome: String?,
    var effectiveIncome: String?
)
