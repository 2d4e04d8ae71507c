/*
 * Holds a scene duration that defaults to 300; @Keep keeps it through code shrinking.
 */
package com.xk.doutuan.dramamaster.entity

import androidx.annotation.Keep

@Keep
class DramaDuration {
    var sceneDuration:Int = 300
}
