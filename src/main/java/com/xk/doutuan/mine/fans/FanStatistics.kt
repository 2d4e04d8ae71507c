/*
 * Holds an inviter's name and phone plus a fan count, defaulting to empty and 0.
 */
package com.xk.doutuan.mine.fans

import androidx.annotation.Keep

@Keep
class FanStatistics {
    var inviterName: String = ""
    var inviterPhone: String = ""
    var fanAmount: Int = 0
}
