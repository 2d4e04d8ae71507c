/*
 * Account record whose fields all default to empty strings; @Keep protects it from code shrinking.
 */
package com.xk.doutuan.mine.entity

import androidx.annotation.Keep

@Keep
class AuthAccountBean(
    val avatar: String = "",
    val name: String = "",
    val createTime: String = "",
)
