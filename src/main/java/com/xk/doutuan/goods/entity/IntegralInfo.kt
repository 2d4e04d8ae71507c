/*
 * Integral balance holder; integral defaults to "1", and availableIntegral to "0".
 */
package com.xk.doutuan.goods.entity

import androidx.annotation.Keep

@Keep
class IntegralInfo {
    var integral: String = "1"
    var availableIntegral: String? = "0"
    var buyFlag: Int = 0
}
