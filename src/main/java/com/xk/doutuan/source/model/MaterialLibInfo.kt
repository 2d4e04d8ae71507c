/*
 * Read-only summary: material count, picture array, optional linked goods, and update time.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import com.xk.doutuan.goods.entity.HotGoods

@Keep
class MaterialLibInfo(
    val manageId: String,
    val materialNum: Int,
    val materialpics: Array<String>,
    val productsMaterialResponse: HotGoods?,
    val updateTime: String
)
