/*
 * Serializable start, end and speed triple; the no-argument constructor gives all zeros.
 */
package com.xk.doutuan.dramamaster.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpeedSegment(
    var start: Long,
    var end: Long,
    var speed: Float   // 倍速
): Serializable {
    constructor() : this(0, 0, 0f)
}
