/*
 * Pairs a display name with an Int font type, both mutable.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep

@Keep
class FontStyle(
    var name: String,
    var fontType: Int
)
