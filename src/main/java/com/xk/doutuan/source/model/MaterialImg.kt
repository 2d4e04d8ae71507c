/*
 * Serializable image entry: a picture string, area and picture borders each created as Border(0f,
 * 0f, 1f, 1f), and a flip flag.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import com.xk.doutuan.mediacodec_opengl.entity.Border
import java.io.Serializable

@Keep
class MaterialImg : Serializable {
    var picture = ""
    var areaBorder = Border(0f, 0f, 1f, 1f)
        set(value) {
            field = value
        }
    var picBorder = Border(0f, 0f, 1f, 1f)
        set(value) {
            field = value
        }
    var flip = false
}
