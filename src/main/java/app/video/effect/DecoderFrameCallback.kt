/*
 * Handles decoder callbacks for one source path, treating player.lastVideoPath as the main video
 * and passing frames from any other path straight to the encoder. A main-video frame is
 * range-checked, possibly dropped to thin the output, rendered at a speed-scaled time, used to
 * drive segment transitions and overlay state, then encoded. The Ref counters are mutable holders
 * owned by the creator, so they persist across frames. Errors are throttled and reported as
 * audio-ready or as failure depending on player.currentStep.
 */
package app.video.effect

import android.media.MediaMetadataRetriever
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import app.filter.BitmapFrameRenderer
import app.media.codec.CodecOutputBuffer
import app.decode.DecodeListener
import app.render.FilterRenderer2
import app.render.GlFilter
import app.render.ScanLightRenderer
import com.cj.common.log.CJLog
import kotlin.jvm.internal.Ref

internal class DecoderFrameCallback(
    val path: String,
    val player: MagicVideoProcessor,
    val decodedCounter: Ref.LongRef,
    val outputCounter: Ref.LongRef,
    val takeOutIndex: Ref.IntRef,
    val takeOutCount: Ref.IntRef,
    val frameFilter: GlFilter?
) : DecodeListener {

    override fun onStart() {
    }

    override fun onProgress(progress: Float) {
        Handler(Looper.getMainLooper()).post(ProgressRunnable(path, player, progress, frameFilter))
    }

    override fun onError(msg: String) {
        // Errors from a non-main path only detach that path's filter from the renderer, and
        // nothing is reported.
        if (path != player.lastVideoPath) {
            frameFilter?.let {
                player.renderer.filters.remove(it)
            }
            return
        }
        CJLog.e("decode_error====$msg")
        // Errors within 1000 ms of player.startTime are ignored; otherwise startTime restarts the
        // window from this error.
        if (System.currentTimeMillis() - player.startTime < 1000) {
            return
        }
        player.startTime = System.currentTimeMillis()
        // At step 0 an error advances the step and signals onAudioReady for the main path; at
        // later steps it reaches onError.
        if (player.currentStep == 0) {
            player.currentStep++
            player.listener?.onAudioReady(player.lastVideoPath)
        } else {
            player.listener?.onError("视频解码异常:$msg")
        }
    }

    override fun onStop() {
    }

    /**
     * 帧数据
     */
    override fun onFrameAvailable(buffer: CodecOutputBuffer) {
        // Other paths skip the range checks, counters, rendering and effect updates.
        if (path != player.lastVideoPath) {
            player.videoEncoder.encodeFrame(buffer)
            return
        }
        val currentUs = buffer.bufferInfo.presentationTimeUs
        // 检查当前帧是否在有效视频范围
        if (player.hasTimeRange &&
            (currentUs < player.maxDurationUs || currentUs > (player.durationMs) * 1000 - player.minDurationUs)
        ) {
            // Out-of-range frames return before encodeFrame and are neither counted nor encoded;
            // with durationMs 10000 and minDurationUs 500000, anything after 9,500,000 us is cut.
            return
        }
        decodedCounter.element++
        outputCounter.element++
        CJLog.dt("抽帧日志", "处理第${decodedCounter.element}帧")
        // A frame is dropped whenever takeOutCount reaches takeOutIndex. With index 3 and count 1,
        // two frames raise the count to 3 and the third is dropped; a new interval is drawn from
        // 1..frameRate and the count restarts at 1, while outputCounter is stepped back so it
        // counts only kept frames.
        if (player.useFixedSize) {
            if (takeOutIndex.element == takeOutCount.element) {
                CJLog.dt(
                    "抽帧日志",
                    "抽了第${decodedCounter.element}帧｜takeOutIndex=${takeOutIndex.element}｜count=${takeOutCount.element}"
                )
                takeOutIndex.element = (1..player.frameRate).random()
                takeOutCount.element = 1
                CJLog.dt(
                    "抽帧日志",
                    "抽了第${decodedCounter.element}帧｜下次抽帧为${decodedCounter.element + takeOutIndex.element}帧｜takeOutIndex=${takeOutIndex.element}"
                )
                outputCounter.element--
                return
            } else {
                CJLog.dt("抽帧日志", "抽帧的count:${takeOutCount.element}")
                takeOutCount.element++
            }
        }
        // 渲染， 输出帧率翻倍或减半
        val speed = player.audioVolume
        // renderAt gets the timestamp divided by player.audioVolume; at 2.0 a frame at 4,000,000
        // us renders at 2,000,000 us.
        if (speed == 1.0f) {
            player.renderer.renderAt(currentUs)
        } else {
            player.renderer.renderAt((currentUs / speed).toLong())
        }
        if (frameFilter is FilterRenderer2) {
            if (player.segments.isNotEmpty()) {
                CJLog.e("aaaaaa", player.currentSegment, currentUs)
                // totalTime is scaled by 1000 to match the microsecond timestamp. Reaching the
                // current segment's total advances the index and prepares a transition, and
                // advancing stops once the index equals segments.size.
                if (player.currentSegment < player.segments.size && currentUs >= player.segments[player.currentSegment].totalTime * 1000) {
                    player.currentSegment++
                    if (player.currentSegment > 0) {
                        val retriever = MediaMetadataRetriever()
                        // 设置视频文件路径
                        retriever.setDataSource(player.lastVideoPath)
                        // The transition source is the frame nearest the previous segment's end,
                        // converted to the retriever's microseconds, with a random type from 1 to
                        // 4.
                        frameFilter.fromBitmap = retriever.getFrameAtTime(
                            player.segments[player.currentSegment - 1].endTime * 1000,
                            MediaMetadataRetriever.OPTION_CLOSEST
                        )
                        frameFilter.type = (1..4).random()
                        retriever.release()
                        if (player.hasCenterSticker) {
                            val downUp = (0..1).random() == 1
                            frameFilter.mvpMatrix?.let {
                                // The camera sits at z -5 or +5 looking at the origin; projection
                                // times this view is written into mvpMatrix in place, only when it
                                // is non-null.
                                val tempMatrix = FloatArray(16)
                                //设置相机位置
                                Matrix.setLookAtM(
                                    tempMatrix, 0,
                                    0f, 0f, if (downUp) -5f else 5f, //up or down
                                    0f, 0f, 0f,
                                    0f, 1.0f, 0.0f
                                )
                                Matrix.multiplyMM(it, 0, frameFilter.projectionMatrix, 0, tempMatrix, 0)
                            }
                        }
                        if (player.hasFrameOverlay) {
                            // Half the time a rectangle is set. With startY -0.06 on a 1080x1920
                            // surface, height is 1.12, offsetX is 0.56*1920/1080 ≈ 0.996, startX ≈
                            // -0.496 and width ≈ 1.991. Level is negative here; otherwise all five
                            // values are zeroed.
                            if ((0..1).random() == 1) {
                                frameFilter.sw2StartY =
                                    -(4..10).random() / 100f
                                frameFilter.sw2Height = (0.5f - frameFilter.sw2StartY) * 2f
                                val offsetX = (0.5f - frameFilter.sw2StartY) * player.surfaceHeight / player.surfaceWidth
                                frameFilter.sw2StartX =
                                    0.5f - offsetX
                                frameFilter.sw2Width =
                                    offsetX * 2f
                                frameFilter.sw2Level = (-(1..15).random()).toFloat()
                            } else {
                                frameFilter.sw2StartY = 0f
                                frameFilter.sw2Height = 0f
                                frameFilter.sw2StartX = 0f
                                frameFilter.sw2Width = 0f
                                frameFilter.sw2Level = 0f
                            }
                        }
                        // Same rectangle with a positive level; if both flags are set this block
                        // runs second and overwrites the values above.
                        if (player.isMirrored) {
                            if ((0..1).random() == 1) {
                                frameFilter.sw2StartY =
                                    -(4..10).random() / 100f
                                frameFilter.sw2Height = (0.5f - frameFilter.sw2StartY) * 2f
                                val offsetX = (0.5f - frameFilter.sw2StartY) * player.surfaceHeight / player.surfaceWidth
                                frameFilter.sw2StartX =
                                    0.5f - offsetX
                                frameFilter.sw2Width =
                                    offsetX * 2f
                                frameFilter.sw2Level = (1..15).random().toFloat()
                            } else {
                                frameFilter.sw2StartY = 0f
                                frameFilter.sw2Height = 0f
                                frameFilter.sw2StartX = 0f
                                frameFilter.sw2Width = 0f
                                frameFilter.sw2Level = 0f
                            }
                        }
                    }
                }
                // Runs on every frame. progress ramps from 0 to 1 over lastFrameTime ms after the
                // previous segment's totalTime: with 2000, 500 and currentUs 2,250,000 it is 0.5.
                // Outside a valid segment, or when the segment is not longer than frameIntervalMs,
                // it is 1.
                if (player.isReversed) {
                    if (player.currentSegment > 0 && player.currentSegment < player.segments.size && player.segments[player.currentSegment].duration > player.frameIntervalMs) {
                        frameFilter.progress =
                            if (currentUs - player.segments[player.currentSegment - 1].totalTime * 1000 < player.lastFrameTime * 1000) {
                                (currentUs - player.segments[player.currentSegment - 1].totalTime * 1000) / (player.lastFrameTime * 1000f)
                            } else {
                                1f
                            }
                    } else {
                        frameFilter.progress = 1f
                    }
                }
            }
        }
        // 扫光
        if (player.hasOverlayFilter) {
            // Loops every overlayStyle ms of scaled time. With 1000 ms, 2,500 ms gives 0.5.
            val realTimeMs = (currentUs / player.audioVolume).toLong() / 1000
            val progress = (realTimeMs % player.overlayStyle)
                .toFloat() / player.overlayStyle
            player.overlayFilter.progress = progress
        }
        if (player.butterflyEffect != null) {
            // The effect drawer gets the raw timestamp, not the speed-scaled one.
            player.effectDrawer.setPTS(currentUs)
            CJLog.d("butterflyDrawer.setPTS(pts)")
        }
        // 帧序列
        if (player.hasBitmapDrawer) {
            // Frames dropped by thinning do not advance this index.
            player.bitmapDrawer.currentFrame = outputCounter.element
        }
        player.videoEncoder.encodeFrame(buffer)
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * Only the main path ends the encoder stream.
     */
    override fun onDecodeFinished() {
        if (path == player.lastVideoPath) {
            player.videoEncoder.signalEndOfStream()
        }
    }
}
