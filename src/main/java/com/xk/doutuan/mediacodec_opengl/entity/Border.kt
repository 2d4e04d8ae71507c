/*
 * Immutable, serializable four edge values; data-class equality compares all four.
 */
package com.xk.doutuan.mediacodec_opengl.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Border(val left: Float, val top: Float, val right: Float, val bottom: Float) :
    Serializable
