/*
 * Integral package option whose price and amount are strings; isSelect is a mutable Boolean
 * starting false.
 */
package com.xk.doutuan.goods.entity

import androidx.annotation.Keep

@Keep
class IntegralPackageInfo {
    var id: String = ""
    var packageId: String = ""
    var packagePrice: String = ""
    var packageIntegral: String = ""
    var packageName: String = ""
    var packageContext: String = ""
    var isSelect: Boolean = false
}
