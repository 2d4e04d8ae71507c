/*
 * A serializable name and account pair for an Alipay account, which @Keep keeps from shrinking.
 */
package com.xk.doutuan.mine.withdrawal.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AlipayAccountSimple constructor(
    var name: String,
    var account: String
) : Serializable
