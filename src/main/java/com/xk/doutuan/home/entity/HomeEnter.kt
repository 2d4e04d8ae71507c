/*
 * Immutable home entry; each of its seven parameters has a default of false, zero or an empty
 * string.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class HomeEnter(val display: Boolean = false,
                val id: Long = 0,
                val title: String = "",
                val icon: String = "",
                val sort: Int = 0,
                val type: Int = 0,
                val link:String = ""
) {
}
