/*
 * Per-fan record with mutable fields defaulting to empty strings or 0; it keeps both phone and
 * fullPhoneNumber.
 */
package com.xk.doutuan.mine.fans

import androidx.annotation.Keep

@Keep
class FansInfo {
    var id: String = ""
    var roleType: Int = 0
    var userId: String = ""
    var name: String = ""
    var fullPhoneNumber: String = ""
    var phone: String = ""
    var shopAmount: Int = 0 // 用户店铺数
    var createTime: String = ""
    var avatar: String = ""
    var roleTypeUrl: String = ""
    var isReady: Int = 0
    /**
     * This count is a String, unlike the Int shopAmount, so it must be parsed before any
     * arithmetic.
     */
    var anchorAuthCount: String = "" // 抖音号数
}
