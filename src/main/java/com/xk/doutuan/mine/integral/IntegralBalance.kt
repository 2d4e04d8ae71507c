/*
 * Holds a user's point balances, each value a nullable String.
 */
package com.xk.doutuan.mine.integral

import androidx.annotation.Keep

@Keep
class IntegralBalance() {
    var id:String?=null //用户id
    var giveAwayPoints:String? = null //可赠送积分
    var selfPoints:String? = null //我的积分
}
