/*
 * Groups video addresses, templates and products in nullable lists, so every reader must handle
 * null.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

@Keep
class MaterialDetailInfo {
    //视频地址
    var videoList: ArrayList<String>? = null

    //素材数据
    var moduleList: ArrayList<TemplateInfo>? = null

    //商品列表
    var productList: ArrayList<BannerInfo>? = null
}
