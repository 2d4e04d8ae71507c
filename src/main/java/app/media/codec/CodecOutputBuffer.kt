/*
 * Pairs a codec output ByteBuffer with its own BufferInfo instance.
 */
package app.media.codec

import android.media.MediaCodec.BufferInfo
import java.nio.ByteBuffer

// 输出 Buffer，包含原始数据以及对应的 BufferInfo
class CodecOutputBuffer {

    // 输出的原始数据对应 Buffer
    var buffer: ByteBuffer? = null

    val bufferInfo = BufferInfo()

    fun copyFrom(bufferInfo: BufferInfo) {
        // Indexed assignment calls BufferInfo.set, copying the four values rather than keeping the
        // passed object.
        this.bufferInfo[bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs] =
            bufferInfo.flags
    }
}
