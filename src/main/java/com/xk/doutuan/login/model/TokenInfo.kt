/*
 * Holds a token and a user ID as read-only strings, empty by default.
 */
package com.xk.doutuan.login.model

import androidx.annotation.Keep

@Keep
class TokenInfo{
    val token: String = ""
    val userId: String = ""
}
