/*
 * Finishes one stage of a media join for its owning VideoJoinManager, chosen by the type code
 * given at construction. Type 0 runs once the video is muxed. If the muxed file is missing it
 * reports an error. If there is no audio output path it reports success with the video path.
 * Otherwise it starts an FFmpeg audio encode whose completion is handled by the manager's
 * AudioMixTask. Any other type advances the manager's media index and draws the next item while
 * items remain.
 */
package app.audio.join;

import android.content.Context;

import com.xk.doutuan.App;

import app.core.FfmpegCommands;
import kotlin.jvm.internal.Intrinsics;
import solver.FileNames;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runnable whose behaviour is picked by type, and which reads and writes the owner manager's
 * fields directly.
 */
public final class AudioJoinTask implements Runnable {
    public final int type;

    public final VideoJoinManager owner;

    public AudioJoinTask(VideoJoinManager owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {

        // Type 0 is the after-muxing step; every other value is the step-to-next-item branch.
        switch (this.type) {
            case 0:
                VideoJoinManager manager = this.owner;
                Intrinsics.checkNotNullParameter(manager, "this$0");
                // A missing muxed video file sends the error message to the listener instead of
                // continuing.
                if (new File(manager.getMuxer().getVideoPath()).exists()) {
                    String audioPath = manager.outputPath;
                    boolean isEmpty;
                    if (audioPath != null && audioPath.length() != 0) {
                        isEmpty = false;
                    } else {
                        isEmpty = true;
                    }

                    // With a null or empty output path there is no audio to encode, so the muxed
                    // video is the final result.
                    if (isEmpty) {
                        VideoJoinManager.JoinListener listener = manager.listener;
                        if (listener != null) {
                            listener.onSuccess(manager.getMuxer().getVideoPath());
                        }
                    } else {
                        // Saves the current progress as the base offset before the audio encode
                        // starts reporting its own progress.
                        manager.progressOffset = manager.progress;
                        // The file name is timestamped to the second, for example DT_join_audio_
                        // followed by the formatted date and .m4a.
                        StringBuilder fileName = (new StringBuilder()).append("DT_join_audio_").append((new SimpleDateFormat("yyyyMM_dd-HHmmss")).format(new Date())).append(".m4a");
                        Context appContext = App.appContext;
                        Context context = App.AppContextHolder.getAppContext();
                        String outPath = FileNames.create(context.getExternalFilesDir("audio_out") + File.separator, fileName.toString());
                        // Encodes from outputPath into the new file, passing the manager's bitrate
                        // and 16, with an AudioMixTask bound to this manager as the callback.
                        FfmpegCommands.INSTANCE.encodeAudio(manager.outputPath, outPath, manager.new AudioMixTask(), manager.bitrate, 16);
                    }
                } else {
                    VideoJoinManager.JoinListener listener = manager.listener;
                    if (listener != null) {
                        listener.onError("素材文件已损坏，请稍后重试～");
                    }
                }
                break;

            default:
                VideoJoinManager manager2 = this.owner;
                Intrinsics.checkNotNullParameter(manager2, "this$0");
                // Index moves forward first; with three media items, index 1 becomes 2 and drawing
                // continues, while 2 becomes 3 and the loop stops.
                ++manager2.currentIndex;
                if (manager2.currentIndex < manager2.mediaList.size()) {
                    manager2.handleDrawer();
                }
        }
    }
}
