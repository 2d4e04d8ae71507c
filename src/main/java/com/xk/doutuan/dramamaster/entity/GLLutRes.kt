/*
 * Carries lutName, alpha, luaByteBuffer and the filter width and height, defaulting to "-1", 0 and
 * -1; toString prints everything except the buffer.
 */
package com.xk.doutuan.dramamaster.entity

import androidx.annotation.Keep
import java.io.Serializable
import java.nio.ByteBuffer

@Keep
class GLLutRes(var lutName:String = "-1", var alpha:Float = 0f, var luaByteBuffer : ByteBuffer, var filterWidth :Int = -1, var filterHeight:Int = -1) : Serializable {
    override fun toString(): String {
        return "lutName:$lutName"+",alpha:${alpha}"+",filterWidth:${filterWidth}"+",filterHeight:${filterHeight}"
    }
}
