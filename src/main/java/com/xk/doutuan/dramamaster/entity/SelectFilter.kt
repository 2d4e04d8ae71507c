package com.xk.doutuan.dramamaster.entity

import androidx.annotation.Keep

/**
 * 选中的图片滤镜
 */
@Keep
class SelectFilter{
    //滤镜资源
    var lutRes = ""

    //滤镜强度
    var alpha = 0f

    //是否选中滤镜
    var openFilter = false

}
