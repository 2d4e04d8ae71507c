/*
 * Immutable pair of two required, non-null strings.
 */
package com.xk.doutuan.goods.entity

import androidx.annotation.Keep

@Keep
class PayInfo(val pay:String, val id: String)
