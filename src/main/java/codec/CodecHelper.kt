package codec

import android.media.MediaCodecList
import android.util.Size

/** What the device's codecs can do. */
object CodecHelper {
    private const val AVC = "video/avc"

    /** The largest frame the device's AVC encoders take (0*0 when there is none). */
    @JvmStatic
    fun getMaxSupportedSize(): Size {
        var max = Size(0, 0)
        for (info in MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos) {
            if (!info.isEncoder || AVC !in info.supportedTypes) continue
            val caps = info.getCapabilitiesForType(AVC).videoCapabilities ?: continue
            val size = Size(caps.supportedWidths.upper, caps.getSupportedHeightsFor(caps.supportedWidths.upper).upper)
            if (size.width * size.height > max.width * max.height) max = size
        }
        return max
    }
}
