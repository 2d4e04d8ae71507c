/*
 * Common contract for an extracted track: format lookup, sample reading, rewinding, last-sample
 * timestamps and release.
 */
package media.extract

import android.media.MediaFormat
import java.nio.ByteBuffer

interface MediaSource {
    fun rewind(): Long

    fun readSample(buffer: ByteBuffer): Int

    fun getLastSampleTime(): Long

    fun getFormat(): MediaFormat?

    fun stop()
}
