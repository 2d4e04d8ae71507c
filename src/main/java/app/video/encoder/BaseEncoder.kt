/*
 * prepare creates and configures an AVC MediaCodec; run, on its own thread, starts it and pulls
 * encoded buffers until end of stream or finish(), handing the output format and samples to
 * subclass hooks and ending with stopMuxer. Frames reach the codec through its input surface, so
 * encodeFrame only counts them. Calls go prepare, run, then signalEndOfStream or finish.
 */
package app.video.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import app.media.codec.CodecOutputBuffer
import app.muxer.Muxer
import java.nio.ByteBuffer

typealias VideoEncoder = BaseEncoder
typealias EncoderListener = EncoderCallback

/**
 * An H.264 encoder fed through its input surface (the renderer draws there). run() drains it into
 * the muxer until the stream ends or finish() is called.
 */
abstract class BaseEncoder(
    val muxer: Muxer,
    val width: Int,
    val height: Int,
    val effectDuration: Long
) : Runnable {
    var callback: EncoderCallback? = null
    var listener: EncoderCallback?
        get() = callback
        set(value) {
            callback = value
        }
    var codec: MediaCodec? = null
    /** Frames handed over by the decoders, and the last one's time. */
    var frameCount = 0L
    var lastFramePtsUs = 0L

    /**
     * Written by finish from other threads and read by run's loop.
     */
    @Volatile
    private var finished = false

    abstract fun configureCodec(codec: MediaCodec)

    abstract fun onOutputFormatChanged(muxer: Muxer, outputFormat: MediaFormat)

    open fun onWriteSample(muxer: Muxer, byteBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {}

    open fun stopMuxer(muxer: Muxer) {}

    /**
     * Must precede run; without a codec, run returns at once.
     */
    fun prepare() {
        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        configureCodec(encoder)
        codec = encoder
    }

    /** A decoded frame went to the renderer, which draws it on the input surface. */
    fun encodeFrame(buffer: CodecOutputBuffer) {
        frameCount++
        lastFramePtsUs = buffer.bufferInfo.presentationTimeUs
    }

    fun encode(buffer: CodecOutputBuffer) = encodeFrame(buffer)

    fun signalEndOfStream() {
        try {
            // If the codec rejects this with IllegalStateException, run's loop is stopped directly
            // instead.
            codec?.signalEndOfInputStream()
        } catch (e: IllegalStateException) {
            finish()
        }
    }

    fun stop() = signalEndOfStream()

    fun finish() {
        finished = true
    }

    override fun run() {
        val encoder = codec ?: return
        try {
            encoder.start()
        } catch (e: Exception) {
            callback?.onError(e.message)
            return
        }
        callback?.onStart(this)
        val info = MediaCodec.BufferInfo()
        try {
            while (!finished) {
                // 10 ms timeout, so finished is rechecked often; other negative indices just loop
                // again.
                val index = encoder.dequeueOutputBuffer(info, 10_000)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormatChanged(muxer, encoder.outputFormat)
                } else if (index >= 0) {
                    val data = encoder.getOutputBuffer(index)
                    // Codec-config buffers are not written as samples.
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                    if (data != null && info.size > 0) {
                        // Position and limit frame exactly the sample for onWriteSample.
                        data.position(info.offset)
                        data.limit(info.offset + info.size)
                        onWriteSample(muxer, data, info)
                    }
                    encoder.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) finished = true
                }
            }
        } catch (e: Exception) {
            callback?.onError(e.message)
        } finally {
            // Stop errors go to onError, release errors are dropped, and stopMuxer runs even after
            // a failure.
            try {
                encoder.stop()
            } catch (e: Exception) {
                callback?.onError(e.message)
            }
            try {
                encoder.release()
            } catch (ignored: Exception) {
            }
            // A second run then returns at once.
            codec = null
            stopMuxer(muxer)
        }
    }
}
