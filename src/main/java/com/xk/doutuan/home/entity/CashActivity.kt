/*
 * Holds two URL strings, both empty rather than null by default.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class CashActivity {
    var realUrl = ""
    var iconUrl = ""
}
