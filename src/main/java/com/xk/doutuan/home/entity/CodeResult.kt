/*
 * Wraps a single Int counter that stays zero until assigned.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class CodeResult {
    var unusedCount = 0
}
