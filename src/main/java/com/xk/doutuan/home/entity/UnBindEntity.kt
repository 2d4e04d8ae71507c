/*
 * Mutable model with three non-null fields that default to an empty string, zero and false.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class UnBindEntity {
    var notifyId = ""
    var unbindNumber = 0
    var display = false
}
