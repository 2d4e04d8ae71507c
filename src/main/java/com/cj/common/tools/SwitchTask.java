/*
 * SwitchTask is a Runnable that uses an int code to choose one action, runs it against a single
 * stored target object, and casts the target to the type that branch expects, so a mismatched pair
 * throws ClassCastException. Codes 0 and 4 to 13 each do a short UI step on a view, context,
 * callback or activity. Every other code, including 1 to 3 and negative values, reaches the
 * default branch, which treats the target as a VideoJoinManager. That branch decodes the manager's
 * audio file to raw PCM, repeats the PCM until it covers a target length, writes a WAV file and
 * reports the result through EncodeProgressLambda. The UI branches touch views, so they belong on
 * the thread that owns those views, while the default branch does blocking codec and file I/O.
 */
package com.cj.common.tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import audio.PcmToWavConverter;
import binding.DramaHandleBinding;
import com.cj.common.log.CJLog;
import com.cj.common.root.RootBaseActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.hotvideo.DismissPopupAction;
import com.xk.doutuan.hotvideo.HotVideoActivity;
import com.xk.doutuan.source.activity.JoinVideoActivityV2;
import com.xk.doutuan.source.activity.MediaActivity;
import com.xk.doutuan.source.activity.PicEditActivity;
import com.xk.doutuan.source.activity.SourceListActivity;
import com.xk.doutuan.source.activity.VideoPreviewActivity;
import com.xk.doutuan.source.model.StickerAndFont;

import app.audio.join.EncodeProgressLambda;
import app.audio.join.VideoJoinManager;
import image.picker.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchTask implements Runnable {
    /**
     * Selects the branch in run; only 0 and 4 to 13 have their own case.
     */
    public final int kind;
    /**
     * Must be an instance of the type the selected branch casts to; only code 8 accepts null
     * without throwing.
     */
    public final Object target;

    public SwitchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        int index = 0;
        switch (kind) {
            // Passes the target to WxUtil as a Context.
            case 0: WxUtil.showShareToPlaceError((Context) target);return;
            // kinds 1-3 were a service, the player's RTSP client and a view this app does not have
            case 4: ((SVGAImageView) target).setVisibility(8);return;
            case 5: {
                RootBaseActivity activity = (DramaHandleActivity) target;
                int tagZero = DramaHandleActivity.TAG_ZERO;
                // Kotlin's checkNotNullParameter throws NullPointerException for a null target, so
                // the branches that call it fail here rather than at a later member call.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ((DramaHandleBinding) activity.getBinding()).actionButton.setEnabled(true);
                return;
            }
            case 6: {
                GoodsDetailActivity activity = (GoodsDetailActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getLoadingDialog().dismiss();
                return;
            }
            case 7: {
                HotVideoActivity activity = (HotVideoActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The seek target is set before the popup is refilled with its title, message,
                // image resource and a single button. DismissPopupAction is given the activity so
                // the button can close that popup.
                activity.setSeekTarget(2);
                activity.getPopup().setTitle("下载完成");
                activity.getPopup().setMessage("视频已保存至相册");
                activity.getPopup().setImage(2131689669, true);
                activity.getPopup().showButton("好的", new DismissPopupAction(activity));
                return;
            }
            case 8: {
                Callback callback = (Callback) target;
                // A null callback is skipped silently, which is why this branch has no not-null
                // check.
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
            case 9: {
                JoinVideoActivityV2 activity = (JoinVideoActivityV2) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int indexNone = JoinVideoActivityV2.INDEX_NONE;
                activity.startSynthesis();
                return;
            }
            case 10: {
                MediaActivity activity = (MediaActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The save dialog is dismissed before a short toast is shown centred on the
                // activity.
                activity.getSaveDialog().dismiss();
                CJToast.Companion.toastShortCenter(activity, "网络连接错误");
                return;
            }
            case 11: {
                PicEditActivity activity = (PicEditActivity) target;
                int indexNone = PicEditActivity.INDEX_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only stickers with canModify set are rebuilt: type 1 becomes a text sticker and
                // type 2 an image sticker, while a null or other type is skipped. A type-1 item
                // missing its text, colour or font type throws at checkNotNull, and stickers added
                // before it stay in place.
                for (StickerAndFont item : activity.getPuzzleInfo().getStickerAndFont()) {
                    if (item.getCanModify()) {
                        Integer type = item.getType();
                        if (type != null && type.intValue() == 1) {
                            String context = item.getContext();
                            Intrinsics.checkNotNull(context);
                            String colorRgb = item.getColorRgb();
                            Intrinsics.checkNotNull(colorRgb);
                            Integer fontType = item.getFontType();
                            Intrinsics.checkNotNull(fontType);
                            activity.addTextSticker(context, colorRgb, fontType, item.getBorder(), item.getAngle());
                        } else {
                            Integer type2 = item.getType();
                            if (type2 != null && type2.intValue() == 2) {
                                String localPaperAddress = item.getLocalPaperAddress();
                                Intrinsics.checkNotNull(localPaperAddress);
                                activity.addImageSticker(localPaperAddress, item.getBorder(), item.getAngle());
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                SourceListActivity activity = (SourceListActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getDialog().dismiss();
                // The clip rules travel to JoinVideoActivityV2 under the "synthetic_rules" extra
                // after the dialog is dismissed.
                Intent intent = new Intent(activity, JoinVideoActivityV2.class);
                intent.putExtra("synthetic_rules", activity.getClipRules());
                activity.startActivity(intent);
                return;
            }
            case 13: {
                VideoPreviewActivity activity = (VideoPreviewActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showSaveResultToast(true);
                return;
            }
            default: {
                VideoJoinManager manager = (VideoJoinManager) target;
                Intrinsics.checkNotNullParameter(manager, "this$0");
                Context context = manager.context;
                // getExternalFilesDir can return null. If it does, checkNotNull throws before the
                // try block starts, so the progress callback is never called.
                File externalFilesDir = context.getExternalFilesDir("join_audio");
                Intrinsics.checkNotNull(externalFilesDir);
                String dirPath = externalFilesDir.getAbsolutePath();
                // The millisecond timestamp gives each run a new output name, for example
                // join_audio_1700000000000.mp3.
                String fileName = "join_audio_" + System.currentTimeMillis() + ".mp3";
                String srcPath = manager.outputPath;
                // manager.bitrate is multiplied by 1000 and used as the target duration in
                // microseconds. For example, 15000 becomes 15,000,000 µs, which is 15 s.
                long totalDurationUs = manager.bitrate * 1000;
                String outputPath = dirPath + File.separator + fileName;
                // The callback gets 1.0 after the WAV file is written and -2.0 when the try block
                // throws. The early returns below skip it entirely.
                EncodeProgressLambda encodeProgressLambda = new EncodeProgressLambda(manager, dirPath, fileName);
                Intrinsics.checkNotNullParameter(srcPath, "srcPath");
                Intrinsics.checkNotNullParameter(outputPath, "outputPath");
                MediaExtractor extractor = null;
                MediaCodec medialAudioDecoder = null;
                FileChannel channel = null;
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    extractor = new MediaExtractor();
                    extractor.setDataSource(srcPath);
                    int trackCount = extractor.getTrackCount();
                    int audioTrack = -1;
                    // The search stops at the first track without a MIME type.
                    for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                        MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);
                        Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
                        String mime = trackFormat.getString("mime");
                        if (mime == null || mime.length() == 0) {
                            break;
                        }
                        // The prefix test is case-sensitive, and the first track matching it is
                        // used.
                        if (kotlin.text.StringsKt.startsWith(mime, "audio/", false)) {
                            audioTrack = trackIndex;
                            break;
                        }
                    }
                    // With no audio track the extractor is released and the branch ends; no
                    // decoder or file has been opened yet.
                    if (audioTrack == -1) {
                        CJLog.Companion.e("audioTrack", "audioTrack == -1");
                        extractor.release();
                        return;
                    }
                    extractor.selectTrack(audioTrack);
                    MediaFormat audioFormat = extractor.getTrackFormat(audioTrack);
                    Intrinsics.checkNotNullExpressionValue(audioFormat, "getTrackFormat(...)");
                    // A missing duration, sample-rate or channel-count key makes MediaFormat
                    // throw, which leads to the -2.0 report.
                    long durationUs = audioFormat.getLong("durationUs");
                    int sampleRate = audioFormat.getInteger("sample-rate");
                    int channelCount = audioFormat.getInteger("channel-count");
                    // Rejecting a non-positive duration also keeps the division below from
                    // dividing by zero.
                    if (durationUs <= 0) {
                        Log.d("音视频", "音频时间小于等于0");
                        extractor.release();
                        return;
                    }
                    // Number of times the decoded audio has to be repeated to cover the target duration.
                    long loopCount = totalDurationUs / durationUs;
                    // The remainder check rounds up. With a 10,000,000 µs target and a 3,000,000
                    // µs track, 10,000,000 / 3,000,000 = 3 with remainder 1,000,000, so loopCount
                    // becomes 4 and 12 s of audio is written; nothing is trimmed.
                    if (totalDurationUs % durationUs > 0) {
                        loopCount++;
                    }
                    CJLog.Companion companion = CJLog.Companion;
                    companion.d("音视频", "采样率:" + sampleRate);
                    companion.d("音视频", "通道数:" + channelCount);
                    companion.d("音视频", "音频文件长度:" + durationUs);
                    StringBuilder sb = new StringBuilder("MIME:");
                    sb.append(audioFormat.getString("mime"));
                    companion.d("音视频", sb.toString());
                    // One direct buffer, sized from max-input-size or 100000 when that key is
                    // absent, is reused for every compressed sample.
                    ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(audioFormat.containsKey("max-input-size") ? audioFormat.getInteger("max-input-size") : 100000);
                    String mime = audioFormat.getString("mime");
                    Intrinsics.checkNotNull(mime);
                    medialAudioDecoder = MediaCodec.createDecoderByType(mime);
                    Intrinsics.checkNotNullExpressionValue(medialAudioDecoder, "createDecoderByType(...)");
                    medialAudioDecoder.configure(audioFormat, null, null, 0);
                    File pcmDir = context.getExternalFilesDir("music_pcm");
                    // Both PCM files have fixed names in the same music_pcm directory, so each run
                    // overwrites the previous run's files. If the directory is null, the parent is
                    // null and the name resolves relative to the process's working directory.
                    File file = new File(pcmDir != null ? pcmDir.getAbsolutePath() : null, "original_audio.pcm");
                    File resultDir = context.getExternalFilesDir("music_pcm");
                    File file_m = new File(resultDir != null ? resultDir.getAbsolutePath() : null, "result_audio.pcm");
                    // FileOutputStream truncates any old original_audio.pcm before the decoder
                    // starts writing into it.
                    channel = new FileOutputStream(file).getChannel();
                    medialAudioDecoder.start();
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    // Decode the whole audio track into raw PCM.
                    while (true) {
                        // The 100 µs timeout keeps the loop polling instead of blocking when no
                        // input buffer is free.
                        int inputBufferId = medialAudioDecoder.dequeueInputBuffer(100L);
                        if (inputBufferId >= 0) {
                            long presentationTimeUs = extractor.getSampleTime();
                            int size = extractor.readSampleData(sampleBuffer, 0);
                            bufferInfo.size = size;
                            // Input ends as soon as the extractor has no sample left or
                            // reports no sample time; the remaining output is drained below.
                            if (presentationTimeUs < 0 || size < 0) {
                                medialAudioDecoder.queueInputBuffer(inputBufferId, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;
                            }
                            bufferInfo.presentationTimeUs = presentationTimeUs;
                            bufferInfo.flags = extractor.getSampleFlags();
                            // The sample bytes are copied out of the extractor buffer into the
                            // codec's own input buffer. The queued size is the one readSampleData
                            // returned.
                            byte[] sample = new byte[sampleBuffer.remaining()];
                            sampleBuffer.get(sample);
                            ByteBuffer inputBuffer = medialAudioDecoder.getInputBuffer(inputBufferId);
                            if (inputBuffer != null) {
                                inputBuffer.put(sample);
                            }
                            medialAudioDecoder.queueInputBuffer(inputBufferId, 0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                            extractor.advance();
                        }
                        // Output is drained after every input step so the codec cannot stall with
                        // full output buffers. A negative id, such as try-again or format-changed,
                        // ends this inner drain.
                        for (int outputBufferId = medialAudioDecoder.dequeueOutputBuffer(bufferInfo, 100L); outputBufferId >= 0; outputBufferId = medialAudioDecoder.dequeueOutputBuffer(bufferInfo, 100L)) {
                            channel.write(medialAudioDecoder.getOutputBuffer(outputBufferId));
                            medialAudioDecoder.releaseOutputBuffer(outputBufferId, false);
                        }
                    }
                    // After end-of-stream is queued, this loop retries on negative ids and writes
                    // each output buffer. It exits only on the buffer that carries the
                    // end-of-stream flag.
                    while (true) {
                        int outputBufferId = medialAudioDecoder.dequeueOutputBuffer(bufferInfo, 100L);
                        if (outputBufferId >= 0) {
                            channel.write(medialAudioDecoder.getOutputBuffer(outputBufferId));
                            medialAudioDecoder.releaseOutputBuffer(outputBufferId, false);
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                break;
                            }
                        }
                    }
                    // The channel is closed before the PCM file is reopened for reading, so every
                    // decoded byte is on disk first.
                    channel.close();
                    extractor.release();
                    medialAudioDecoder.stop();
                    medialAudioDecoder.release();
                    // Write the decoded PCM repeatedly into the result file.
                    fileInputStream = new FileInputStream(file);
                    fileOutputStream = new FileOutputStream(file_m);
                    // Copying is done in 2048-byte chunks.
                    byte[] readBuffer = new byte[2048];
                    byte[] writeBuffer = new byte[2048];
                    long loop = 0;
                    while (loop < loopCount) {
                        boolean reachedEnd = false;
                        // Each outer pass copies the whole PCM file. At end of file read returns
                        // -1 and Math.max turns the write into a zero-length one.
                        while (!reachedEnd) {
                            int bytesRead = 0;
                            if (!reachedEnd) {
                                bytesRead = fileInputStream.read(readBuffer);
                                reachedEnd = bytesRead == -1;
                                // The whole buffer is copied, but only bytesRead bytes of it are
                                // written.
                                System.arraycopy(readBuffer, 0, writeBuffer, 0, writeBuffer.length);
                            }
                            fileOutputStream.write(writeBuffer, 0, Math.max(bytesRead, 0));
                        }
                        fileInputStream.close();
                        // The file is reopened to restart reading at byte 0 for the next
                        // repetition instead of seeking.
                        fileInputStream = new FileInputStream(file);
                        Log.d("TAG", "执行一次");
                        loop++;
                    }
                    fileInputStream.close();
                    fileOutputStream.close();
                    // The repeated PCM is wrapped as a WAV at outputPath using the decoded sample
                    // rate and channel count. The last argument is 16 for mono and 12 for any
                    // other channel count.
                    PcmToWavConverter.convertPcmToWav(outputPath, file_m, sampleRate, channelCount, channelCount == 1 ? 16 : 12);
                    encodeProgressLambda.invoke(1.0F);
                    return;
                } catch (Exception e) {
                    closeQuietly(channel);
                    closeQuietly(extractor);
                    closeQuietly(medialAudioDecoder);
                    closeQuietly(fileInputStream);
                    closeQuietly(fileOutputStream);
                    encodeProgressLambda.invoke(-2.0F);
                    return;
                }
            }
        }
    }

    /**
     * Releases MediaExtractor and MediaCodec instances, and closes anything Closeable. Null and
     * other types fail every instanceof test and are ignored. Exceptions are swallowed so one
     * failed cleanup does not stop the calls that follow.
     */
    private static void closeQuietly(Object resource) {
        try {
            if (resource instanceof MediaExtractor) {
                ((MediaExtractor) resource).release();
            } else if (resource instanceof MediaCodec) {
                ((MediaCodec) resource).release();
            } else if (resource instanceof java.io.Closeable) {
                ((java.io.Closeable) resource).close();
            }
        } catch (Exception ignored) {
        }
    }
}
