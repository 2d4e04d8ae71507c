/*
 * Two integer flags, both fixed at 0 in this code.
 */
package com.xk.doutuan.main.auth.model

import androidx.annotation.Keep

@Keep
class AuthStatusInfo {
    val popupAuth = 0
    val popupAuthOverdue = 0
}
