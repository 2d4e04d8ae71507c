/*
 * Exposes the first audio track of a media file as a MediaSource by delegating to a
 * MediaExtractorWrapper. Call getFormat before readSample: it records the audio track index that
 * the wrapper selects on every read, and until then a read selects no track. After stop releases
 * the extractor, rewind, readSample and getFormat throw on the null reference.
 */
package media.extract

import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer

class AudioExtractorSource(path: String):MediaSource {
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
        // Select the audio format
        return extractor.run{
            val trackCount = mExtractor!!.trackCount
            for (i in 0 until trackCount) {
                val format = mExtractor!!.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)!!
                if (mime.startsWith("audio/")) {
                    audioTrackIndex = i
                    break
                }
            }
            // Returns null when no track's MIME type starts with audio/; a repeated call keeps any
            // index set earlier, because a failed scan never resets it.
            if (audioTrackIndex >= 0) mExtractor!!.getTrackFormat(audioTrackIndex) else null
        }
    }

    override fun stop() {
        // The extractor is released only once, because it is nulled right after release.
        extractor.mExtractor?.let{
            it.release()
            extractor.mExtractor = null
        }
    }
}
