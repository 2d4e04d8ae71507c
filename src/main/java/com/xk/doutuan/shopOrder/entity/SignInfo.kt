/*
 * Holds a signing user's name and id, both nullable and defaulting to empty.
 */
package com.xk.doutuan.shopOrder.entity

import androidx.annotation.Keep

@Keep
class SignInfo(
    var user_name: String? = "",
    var user_id: String? = ""
)
