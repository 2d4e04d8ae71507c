/*
 * Joins the first video track of one file with the first audio track of another into a new MP4,
 * copying samples without re-encoding. The constructor stores a type code and four untyped
 * arguments, and `run` switches on the code: 0 returns at once, and any other value treats the
 * arguments as video path, audio path, output path and `Callback`. Two `MediaExtractor`s feed one
 * `MediaMuxer`; every video sample is written first, then every audio sample. Each outcome is
 * posted to the main looper: `DispatchRunnable(7, callback, path)` on success, `SwitchTask(8,
 * callback)` on an open or copy failure, and `callback.onFallback` when either track is missing.
 */
package app.media.source;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;


import image.picker.Callback;
import app.task.DispatchRunnable;

import com.cj.common.log.CJLog;
import com.cj.common.tools.SwitchTask;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class AudioVideoMuxTask implements Runnable {
    /**
     * Selects the branch in `run`: 0 does nothing, and every other value runs the mux.
     */
    public final int type;
    /**
     * For a nonzero type, `run` casts `first`, `second` and `third` to the video path, audio path
     * and output path Strings, and `fourth` to the `Callback`; a wrong type throws
     * `ClassCastException`, which the outer catch rethrows.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public AudioVideoMuxTask(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0:
                    // ExoPlayer's media-period event, merged in here by the shrinker; the ExoPlayer
                    // dependency dispatches its own.
                    return;
                default:
                    // The casts come before any extractor or muxer exists, so a bad argument fails
                    // with nothing to release.
                    String vid = (String) first;
                    String voice = (String) second;
                    String path = (String) third;
                    Callback callback = (Callback) fourth;
                    // Logs the current thread's name and whether it is the main thread.
                    CJLog.Companion log = CJLog.Companion;
                    StringBuilder sb = new StringBuilder();
                    sb.append("sss 当前线程:");
                    sb.append(Thread.currentThread().getName());
                    sb.append(",是否是主线程:");
                    sb.append(Intrinsics.areEqual(Looper.getMainLooper().getThread(), Thread.currentThread()));
                    log.i(sb.toString());
                    // Both extractors are created before the try block so that its catch can
                    // release them.
                    MediaExtractor videoExtractor = new MediaExtractor();
                    MediaExtractor audioExtractor = new MediaExtractor();
                    MediaMuxer muxer;
                    // A bad input or output path releases the extractors and posts the failure.
                    try {
                        videoExtractor.setDataSource(vid);
                        audioExtractor.setDataSource(voice);
                        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (Exception e) {
                        videoExtractor.release();
                        audioExtractor.release();
                        new Handler(Looper.getMainLooper()).post(new SwitchTask(8, callback));
                        return;
                    }
                    // Set only after `start()`, so the failure path calls `stop()` only on a muxer
                    // that was started.
                    boolean muxerStarted = false;
                    try {
                        int trackCount = videoExtractor.getTrackCount();
                        int videoTrackIndex = -1;
                        // Stays 0 when the video format has no "max-input-size" key; the sample
                        // buffer then falls back to 262144 bytes.
                        int maxInputSize = 0;
                        // Stops at the first video track, so any later video tracks are not
                        // copied.
                        for (int i = 0; i < trackCount; i++) {
                            MediaFormat format = videoExtractor.getTrackFormat(i);
                            boolean isVideo = false;
                            // On API 29 and later the mime type is read with a default;
                            // earlier, a missing "mime" key leaves the track unmatched.
                            if (Build.VERSION.SDK_INT >= 29) {
                                String string = format.getString(MediaFormat.KEY_MIME, "");
                                isVideo = kotlin.text.StringsKt.startsWith(string, "video", false);
                            } else {
                                if (format.getString("mime") != null) {
                                    if (format.getString("mime") != null) {
                                        String string2 = format.getString("mime");
                                        isVideo = kotlin.text.StringsKt.startsWith(string2, "video", false);
                                    }
                                }
                            }
                            if (isVideo) {
                                CJLog.Companion logger = CJLog.Companion;
                                logger.i("sss video_fomat=" + format.getString("mime"));
                                if (format.containsKey("max-input-size")) {
                                    maxInputSize = format.getInteger("max-input-size");
                                    logger.i("sss---视频最大input:" + maxInputSize);
                                }

                                // `selectTrack` makes `readSampleData` return only this track's
                                // samples, and `addTrack` returns the muxer track index used by
                                // `writeSampleData` below; MediaMuxer accepts `addTrack` only
                                // before `start`.
                                videoExtractor.selectTrack(i);
                                videoTrackIndex = muxer.addTrack(format);
                                break;
                            }
                        }
                        int trackCount2 = audioExtractor.getTrackCount();
                        int audioTrackIndex = -1;
                        int maxAudioInputSize = 0;
                        // Same search as for video, but it matches the first track whose mime type
                        // starts with "audio" in the second file.
                        for (int i2 = 0; i2 < trackCount2; i2++) {
                            MediaFormat format2 = audioExtractor.getTrackFormat(i2);
                            boolean isAudio = false;
                            if (Build.VERSION.SDK_INT >= 29) {
                                String string3 = format2.getString(MediaFormat.KEY_MIME, "");
                                isAudio = kotlin.text.StringsKt.startsWith(string3, "audio", false);
                            } else {
                                if (format2.getString("mime") != null) {
                                    if (format2.getString("mime") != null) {
                                        String string4 = format2.getString("mime");
                                        isAudio = kotlin.text.StringsKt.startsWith(string4, "audio", false);
                                    }
                                }
                            }
                            if (isAudio) {
                                CJLog.Companion logger = CJLog.Companion;
                                logger.i("sss audio_fomat=" + format2.getString("mime"));
                                if (format2.containsKey("max-input-size")) {
                                    maxAudioInputSize = format2.getInteger("max-input-size");
                                    logger.i("sss---音频最大input:" + maxAudioInputSize);
                                }
                                audioExtractor.selectTrack(i2);
                                audioTrackIndex = muxer.addTrack(format2);
                                break;
                            }
                        }
                        // Both tracks are required. The muxer was never started here, so it is
                        // released without `stop`, and the caller gets `onFallback` rather than
                        // the failure task.
                        if (videoTrackIndex == -1 || audioTrackIndex == -1) {
                            videoExtractor.release();
                            audioExtractor.release();
                            muxer.release();
                            new Handler(Looper.getMainLooper()).post(callback::onFallback);


                            return;
                        }
                        // Runs only after both `addTrack` calls, since the muxer's track set is
                        // fixed once it starts.
                        muxer.start();
                        muxerStarted = true;
                        if (videoTrackIndex != -1) {
                            CJLog.Companion.i("sss,读取视频信息");
                            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                            info.presentationTimeUs = 0;
                            // Sized from the format, e.g. a max-input-size of 65536 gives a
                            // 65536-byte buffer; without the key it is 262144 bytes.
                            ByteBuffer buffer = ByteBuffer.allocate(maxInputSize == 0 ? 262144 : maxInputSize);

                            while (true) {
                                // Returns a negative size once the selected track has no more
                                // samples, which ends the loop.
                                int videoSampleSize = videoExtractor.readSampleData(buffer, 0);
                                CJLog.Companion.i("sss ,video_sampleSize=" + videoSampleSize);
                                if (videoSampleSize < 0) {
                                    break;
                                }

                                // One `BufferInfo` is reused for every sample; offset 0 matches
                                // `readSampleData` writing from the start of the buffer, and the
                                // extractor's flags and timestamp carry keyframe marks and timing
                                // into the output.
                                info.offset = 0;
                                info.size = videoSampleSize;
                                info.flags = videoExtractor.getSampleFlags();
                                info.presentationTimeUs = videoExtractor.getSampleTime();
                                muxer.writeSampleData(videoTrackIndex, buffer, info);
                                // Moves to the next sample; without it the same sample would be
                                // read again on every pass.
                                videoExtractor.advance();
                            }
                        }
                        // Audio is written only after the whole video track, so the two tracks are
                        // written one after the other, not interleaved.
                        if (audioTrackIndex != -1) {
                            CJLog.Companion.i("sss,读取音频信息");
                            MediaCodec.BufferInfo info2 = new MediaCodec.BufferInfo();
                            info2.presentationTimeUs = 0;
                            ByteBuffer buffer2 = ByteBuffer.allocate(maxAudioInputSize == 0 ? 262144 : maxAudioInputSize);
                            while (true) {
                                int audioSampleSize = audioExtractor.readSampleData(buffer2, 0);
                                CJLog.Companion.i("sss ,audio_sampleSize=" + audioSampleSize);
                                if (audioSampleSize < 0) {
                                    break;
                                }
                                info2.offset = 0;
                                info2.size = audioSampleSize;
                                info2.flags = audioExtractor.getSampleFlags();
                                info2.presentationTimeUs = audioExtractor.getSampleTime();
                                muxer.writeSampleData(audioTrackIndex, buffer2, info2);
                                audioExtractor.advance();
                            }
                        }
                        // The extractors are released and the muxer is stopped before release;
                        // `stop` finishes the MP4 file, and only then is the output path handed to
                        // the callback.
                        videoExtractor.release();
                        audioExtractor.release();
                        muxer.stop();
                        muxer.release();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new DispatchRunnable(7, callback, path));
                        return;
                    } catch (Exception e) {

                        // Reached when a track lookup, `start`, a sample read or a write throws;
                        // every resource is released and the failure task is posted.
                        e.printStackTrace();
                        CJLog.Companion.e("sss mix异常:" + e);
                        videoExtractor.release();
                        audioExtractor.release();
                        // stop throws when no sample was written; the muxer is released anyway.
                        if (muxerStarted) {
                            try {
                                muxer.stop();
                            } catch (IllegalStateException ignored) {
                            }
                        }
                        // Released whether or not `stop` succeeded.
                        muxer.release();
                        new Handler(Looper.getMainLooper()).post(new SwitchTask(8, callback));
                    }
                    return;
            }
        } catch (Throwable th) {
            // Anything thrown outside the inner tries is rethrown unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is unchecked and erased, so a checked exception passes through
        // unchanged; the `RuntimeException` return type lets callers write `throw
        // sneakyThrow(th)`.
        throw (T) thrown;
    }
}
