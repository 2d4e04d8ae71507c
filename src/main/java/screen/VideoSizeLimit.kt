package screen

import android.util.Size
import codec.CodecHelper

/** The largest video size the mill can encode on this device. */
object VideoSizeLimit {
    fun maxSize(): Size = CodecHelper.getMaxSupportedSize()
}
