/*
 * Wraps an Android MediaExtractor opened on a file path and reads samples from whichever track a
 * caller has chosen through the public index fields. Construction first tries the path directly
 * and falls back to the file's descriptor. After that, readSample selects the track, copies one
 * sample into the buffer, records its time and advances.
 */
package media.extract

import android.media.MediaExtractor
import com.cj.common.log.CJLog
import java.io.File
import java.io.FileInputStream
import java.nio.Buffer
import java.nio.ByteBuffer

class MediaExtractorWrapper(path:String) {
    var mExtractor:MediaExtractor? = null
    /**
     * Stays -1 until a caller sets it; readSample prefers it over audioTrackIndex when both are
     * set.
     */
    var videoTrackIndex = -1
    var audioTrackIndex = -1
    /**
     * Timestamp, in microseconds, of the last sample read successfully; it stays unchanged when a
     * read reaches the end.
     */
    var sampleTime:Long = 0
        private set
    init {
        mExtractor = MediaExtractor()
        var inputStream: FileInputStream? = null
        try {
            mExtractor?.setDataSource(path)
            CJLog.i("aaa,setDataSource,$path")
        } catch (e: Exception) {
            CJLog.e("aaa,mExtractor 异常1:e:${e.message}")
            // Fall back to opening the file through a file descriptor
            val file = File(path)
            // If this fallback also throws, the exception leaves the constructor after the finally
            // block runs.
            inputStream = FileInputStream(file)
            mExtractor?.setDataSource(inputStream.fd)
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
                CJLog.e("aaa,mExtractor 异常2:e:${e.message}")
                e.printStackTrace()
            }
        }
    }
    fun readSample(byteBuffer: ByteBuffer) : Int {
        (byteBuffer as Buffer).clear()
        if (videoTrackIndex >= 0) {
            mExtractor!!.selectTrack(videoTrackIndex)
        } else if (audioTrackIndex >= 0) {
            mExtractor!!.selectTrack(audioTrackIndex)
        }

        val ret = mExtractor!!.readSampleData(byteBuffer, 0)
        // A negative size marks the end of the data: -1 is returned and the extractor is not
        // advanced, so later calls keep returning -1.
        if (ret < 0) {
            return -1
        }

        sampleTime = mExtractor!!.sampleTime

        val sampleFlag = mExtractor!!.sampleFlags
        // Advancing after the read means the next call returns the following sample.
        mExtractor!!.advance()

        return ret
    }
}
