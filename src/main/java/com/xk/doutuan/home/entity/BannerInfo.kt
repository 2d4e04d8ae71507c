/*
 * Mutable banner model that exposes its image to banner code through the BannerTitled interface.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

import app.banner.BannerTitled

@Keep
class BannerInfo : BannerTitled {
    var id: String? = null
    var name: String? = null
    var img: String? = null
    var backgroundImg: String? = null
    var sortNum = 0
    var position = 0
    var eventType = 0
    var eventContent: String? = null
    /**
     * Stays null when no extra parameters are set, and its values may themselves be null.
     */
    var extParamMap: HashMap<String, Any?>? = null

    // 返回空字符串
    override fun getXBannerTitle(): String = ""

    // 返回非空url或者空字符串
    override fun getXBannerUrl(): String = img ?: ""
}
