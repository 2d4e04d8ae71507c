/*
 * Configures an H.264 MediaCodec encoder that takes frames through an input Surface, and feeds its
 * output into a shared Muxer. configureCodec sets up the format and the surface,
 * onOutputFormatChanged adds the video track once and tries to start muxing, onWriteSample writes
 * samples and reports progress, and stopMuxer shuts the muxer down. Muxer flags such as
 * trackAdded, muxing and started carry the state between these steps.
 */
package app.video.encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import app.muxer.Muxer
import ffmpeg.FFmpegCommands
import com.cj.common.log.CJLog
import java.nio.ByteBuffer

class VideoEncoder2 :
    BaseEncoder {
    val tag: String = "VideoEncoder"
    /**
     * Frames are rendered into this surface; it stays null until configureCodec creates it, and
     * also if that creation fails.
     */
    var inputSurface: Surface? = null

    constructor(muxer: Muxer, width: Int, height: Int, effectDuration: Long) : super(
        muxer,
        width,
        height,
        effectDuration
    )

    /**
     * An effect duration of 0 turns off progress reports and the automatic finish in
     * onWriteSample.
     */
    constructor(muxer: Muxer, width: Int, height: Int) : super(muxer, width, height, 0L)

    override fun onOutputFormatChanged(muxer: Muxer, outputFormat: MediaFormat) {
        // The track is added only once. If addTrack throws, trackAdded stays false, so a later
        // format change can retry. Nothing happens while mediaMuxer is null.
        if (!muxer.trackAdded) {
            muxer.mediaMuxer?.let { mediaMuxer ->
                var addTrackIndex: Int
                try {
                    addTrackIndex = mediaMuxer.addTrack(outputFormat)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                muxer.trackIndex = addTrackIndex
                Log.i("MMuxer", "添加视频轨道")
                muxer.trackAdded = true
                //开始写数据
                muxer.startIfReady()
            }

        }
    }

    override fun configureCodec(codec: MediaCodec) {
        // 配置
        if (width <= 0 || height <= 0) {
            throw IllegalArgumentException("Encode width or height is invalid, width: $width, height: $height")
        }
        // The bitrate is the larger of FFmpegCommands.bitrate times 1000 and width*6*height. For
        // 1280x720 the floor is 5,529,600, so a setting of 4000 still gives 5,529,600.
        var bitRate = FFmpegCommands.bitrate * 1000
        val xBitRate = width * 6 * height
        if (bitRate < xBitRate) {
            bitRate = xBitRate
        }
        Log.i("视频码率", "bitrate=$bitRate")
        //根据宽高创建视频容器
        val videoFormat = MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            if (width % 16 != 0) width / 16 * 16 else width,
            if (height % 16 != 0) height / 16 * 16 else height
        )
        // The format's size is rounded down to a multiple of 16, so 1080 becomes 1072, while 720
        // stays 720.
        videoFormat.apply {
            //设置码率
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
            //设置帧率
            videoFormat.setInteger(
                MediaFormat.KEY_FRAME_RATE, 30
            )
            //设置I帧间隔（关键帧间隔）
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            videoFormat.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
            )
            // Constant-quality mode is tried first. If it throws, the catch retries with VBR, and
            // a second failure is only logged.
            try {
                videoFormat.setInteger(
                    MediaFormat.KEY_BITRATE_MODE,
                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ
                )
                codec.configure(
                    videoFormat,
                    null,
                    null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE
                )
            } catch (e: Exception) {
                e.printStackTrace()
                CJLog.e("初始化编码器异常1:$e")
                try {
                    videoFormat.setInteger(
                        MediaFormat.KEY_BITRATE_MODE,
                        MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
                    )
                    codec.configure(
                        videoFormat,
                        null,
                        null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE
                    )
                } catch (e2: Exception) {
                    CJLog.e("初始化编码器异常2:$e2")
                    e2.printStackTrace()
                    CJLog.e(tag, "配置视频编码器失败")
                }
            }
            // createInputSurface has to follow configure. A failure is reported through
            // callback.onError.
            try {
                inputSurface = codec.createInputSurface()
            } catch (e: Exception) {
                e.printStackTrace()
                CJLog.e("createInputSurface异常")
                callback?.onError("createInputSurface异常:${e.message}")
            }
        }
    }

    /**
     * Does nothing unless the muxer has started. onFinished runs in finally even if stop or
     * release throws, and mediaMuxer is nulled only when both succeed.
     */
    override fun stopMuxer(muxer: Muxer) {
        if (muxer.started) {
            muxer.recording = false
            muxer.trackAdded = false
            try {
                try {
                    muxer.mediaMuxer?.stop()
                    muxer.mediaMuxer?.release()
                    muxer.mediaMuxer = null
                    Log.i("MMuxer", "退出封装器")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                muxer.listener?.onFinished()
            }
        }
    }

    override fun onWriteSample(
        muxer: Muxer,
        byteBuffer: ByteBuffer,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        // Samples are written only while muxing, but progress below is computed for every sample.
        if (muxer.muxing) {
            muxer.mediaMuxer?.writeSampleData(muxer.trackIndex, byteBuffer, bufferInfo)
        }
        CJLog.i("aaa,mBufferInfo:${bufferInfo.presentationTimeUs}")
        val videoTime = effectDuration
        // effectDuration is scaled by 1000 to match microsecond pts. With 10000 and a pts of
        // 5,000,000, progress is 0.5, and finish() runs once pts reaches 10,000,000.
        if (videoTime > 0) {
            callback?.onProgress(
                this@VideoEncoder2,
                bufferInfo.presentationTimeUs / (videoTime * 1000f)
            )
            CJLog.i("aaa,progress:${bufferInfo.presentationTimeUs / (videoTime * 1000f)}")
            CJLog.w("hhh,,totalTime:$videoTime,写入pts:${bufferInfo.presentationTimeUs}")
            if (bufferInfo.presentationTimeUs >= videoTime * 1000) {
                finish()
            }
        }
    }
}
