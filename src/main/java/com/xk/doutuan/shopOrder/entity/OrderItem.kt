/*
 * Holds one order's display data as mutable string fields, plus an openFlag that starts false;
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.xk.doutuan.shopOrder.entity

import androidx.annotation.Keep

@Keep
class OrderItem {
    var openFlag: Boolean = false
    /**
     * Every string field is non-null and starts empty, so readers need no null checks.
     */
    var orderId: String = ""
    var flowPoint: String = ""
    var productName: String = ""
    var productImg: String = ""
    var totalPayAmount: String = ""
    var estimatedCommission: String = ""
    var paySuccessTime: String = ""
    var phone: String = ""
    var name: String = ""
    var settledGoodsAmount: String = ""
    var shopRealCommission: String = ""
    var allianceSplitRate: String = ""
    var commissionRate: String = ""
    var techServiceFeeRate: String = ""
    var refundTime: String = ""
    var settleTime: String = ""
    var settleStatus: String = ""
    var self: String = ""
}
