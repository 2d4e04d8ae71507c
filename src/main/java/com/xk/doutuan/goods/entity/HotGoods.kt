/*
 * Hot-goods listing model made of mutable, mostly nullable fields; money and ratio values are
 * strings defaulting to "0", while categoryId and shopId are read-only.
 */
package com.xk.doutuan.goods.entity

import androidx.annotation.Keep

@Keep
class HotGoods{
    var id: String = ""
    var productId: String? = null
    var title: String? = null
    var price: String? = null
    var rewardCommission: String? = "0"
    var rewardRatio: String? = "0"
    var kolCosFee: String? = "0"
    var kolCosRatio: String? = "0"
    var cover: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var shopName: String? = null
    var merchantsUrl: String? = null
    var isMerchants: Int? = 0
    var isMatch: Int? = 0
    /**
     * isAward is a non-null String flag defaulting to "0", unlike the Int flags above.
     */
    var isAward: String = "0"
    var status: Int = 0
    var kolCosRatioPoint: String? = "0"
    var rewardRatioPoint: String? = "0"
    var kolCosFeePoint: String? = "0"
    val categoryId: Int = 0
    val shopId: String? = null
}
