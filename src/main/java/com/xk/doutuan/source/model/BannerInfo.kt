/*
 * Describes one promoted product in read-only constructor fields, keeping prices, commissions,
 * ratios and times as strings and flags such as isMerchants, isMatch, status and activeType as Int
 * codes.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

/**
 * All 25 parameters are non-null with no defaults, so a Kotlin caller must pass every value, and
 * any arithmetic on a price or ratio first needs the string parsed.
 */
@Keep
class BannerInfo(
    //商品id
    val id: String,
    val productId: String,
    //标题
    val title: String,
    //售价
    val price: String,
    //售价积分
    val pricePoint: String,
    //佣金
    val cosRatio: String,
    //佣金积分
    val kolCosRatioPoint: String,
    //封面
    val cover: String,
    val shopId: String,
    //商铺名称
    val shopName: String,
    //开始时间
    val startTime: String,
    //结束时间
    val endTime: String,
    //成交新人获得佣金
    val rewardRatio: String,
    //成交新人获得佣金积分返现
    val rewardRatioPoint: String,
    //成交新人获得佣金返现
    val rewardCommission: String,
    //是否商家入驻
    val isMerchants: Int,
    //是否匹配商品
    val isMatch: Int,
    val merchantsUrl: String,
    val status: Int,
    val activeType: Int,
    //描述
    val remark: String,
    val updater: String,
    val updateTime: String,
    val sortNum: String,
    val manageId: String

)
