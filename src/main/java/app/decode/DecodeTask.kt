package app.decode

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import app.media.codec.CodecOutputBuffer

/**
 * Decodes the video track of [path] into [surface] on the thread that runs it, reporting each frame
 * and the progress to [listener]. [durationMs] > 0 stops at that point; [looping] starts again at
 * the end.
 */
abstract class DecodeTask(val path: String, val surface: Surface?) : Runnable {
    var listener: DecodeListener? = null
    var looping = false
    var durationMs = 0L
    @Volatile
    var state = DecodeState.IDLE

    @Volatile
    private var running = false

    fun start() {
        running = true
    }

    fun stop() {
        running = false
        state = DecodeState.STOPPED
    }

    fun pause() {
        state = DecodeState.PAUSED
        listener?.onPause()
    }

    fun resume() {
        state = DecodeState.DECODING
        listener?.onResume()
    }

    /** Called with the extractor before the first sample is read. */
    protected open fun beforeDecode(extractor: MediaExtractor) {}

    override fun run() {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(path)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
            } ?: throw IllegalStateException("no video track in $path")
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            val totalUs = if (durationMs > 0) durationMs * 1000
            else if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, surface, null, 0)
            codec.start()
            beforeDecode(extractor)
            listener?.onStart()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (running) {
                if (state == DecodeState.PAUSED) {
                    Thread.sleep(10)
                    continue
                }
                if (!inputDone) {
                    val inIndex = codec.dequeueInputBuffer(10_000)
                    if (inIndex >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(inIndex)!!, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, 10_000)
                if (outIndex < 0) continue
                val end = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0 ||
                    (durationMs > 0 && info.presentationTimeUs >= durationMs * 1000)
                if (info.size > 0) {
                    val frame = CodecOutputBuffer()
                    frame.copyFrom(info)
                    listener?.onFrameAvailable(frame)
                }
                codec.releaseOutputBuffer(outIndex, info.size > 0)
                if (totalUs > 0) listener?.onProgress(info.presentationTimeUs.toFloat() / totalUs)
                if (end) {
                    listener?.onDrain()
                    if (!looping) break
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    codec.flush()
                    inputDone = false
                }
            }
            listener?.onDecodeFinished()
        } catch (e: Exception) {
            listener?.onError(e.message ?: e.toString())
        } finally {
            try {
                codec?.stop()
                codec?.release()
            } catch (ignored: Exception) {
            }
            extractor.release()
            running = false
            state = DecodeState.STOPPED
            listener?.onStop()
        }
    }
}
