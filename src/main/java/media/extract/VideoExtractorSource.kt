/*
 * Exposes the first video track of a media file as a MediaSource through a MediaExtractorWrapper.
 * Call getFormat first: it stores the video track index, which the wrapper selects on each
 * readSample call in preference to any audio index. After stop releases the extractor, rewind,
 * readSample and getFormat throw on the null reference.
 */
package media.extract

import android.media.MediaExtractor
import android.media.MediaFormat
import com.cj.common.log.CJLog
import java.nio.ByteBuffer

class VideoExtractorSource(path: String):MediaSource {
    private val extractor:MediaExtractorWrapper = MediaExtractorWrapper(path)
    override fun rewind(): Long {
        return extractor.run{
            // Seeks to the sync sample at or before time 0 and returns the timestamp the extractor
            // lands on.
            mExtractor!!.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            mExtractor!!.sampleTime
        }
    }

    override fun readSample(buffer: ByteBuffer): Int {
        return extractor.readSample(buffer)
    }

    override fun getLastSampleTime(): Long {
        return extractor.sampleTime
    }

    override fun getFormat(): MediaFormat? {
        // Select the first video format
        return extractor.run{
            // Logs -1 when the extractor was already released; the loop below then throws on the
            // null reference.
            CJLog.i("aaa,trackCount=${mExtractor?.trackCount ?: "-1"}")
            for (i in 0 until mExtractor!!.trackCount) {
                val format = mExtractor!!.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)!!
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i
                    break
                }
            }

            // Returns null when no track's MIME type starts with video/.
            if (videoTrackIndex >= 0) {
                mExtractor!!.getTrackFormat(videoTrackIndex)
            } else {
                null
            }
        }
    }

    override fun stop() {
        // Releases the extractor once and nulls the reference, so a second stop does nothing.
        extractor.mExtractor?.let{
            it.release()
            extractor.mExtractor = null
        }
    }
}
