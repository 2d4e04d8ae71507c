/*
 * Checks, when run in mode 0, how long the audio at the manager's outputPath plays and picks the
 * next step. If that duration is below the manager's bitrate field, a new thread runs SwitchTask
 * with code 14. Otherwise, and also on an empty path or any exception, startEncoding is called
 * directly. Every other mode goes straight to startEncoding.
 */
package app.audio.join;

import android.media.MediaPlayer;

import com.cj.common.log.CJLog;
import com.cj.common.tools.SwitchTask;

import java.io.File;

public final class AudioDurationCheck implements Runnable {

        public final int mode;

        public final VideoJoinManager owner;

        public AudioDurationCheck(VideoJoinManager videoJoinManager, int mode) {
            this.mode = mode;
            this.owner = videoJoinManager;
        }

        @Override
        public final void run() {
            switch (mode) {
                case 0:
                    VideoJoinManager manager = owner;

                    // With an empty path nothing is probed and encoding starts at once.
                    if (manager.outputPath.length() <= 0) {
                        manager.startEncoding();
                    } else {
                        try {
                            String path = manager.outputPath;

                            File file = new File(path);
                            long audioDuration;
                            // A missing file counts as 0 ms, which is below any positive bitrate
                            // value and so takes the SwitchTask branch.
                            if (!file.exists()) {
                                audioDuration = 0L;
                            } else {
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    player.setDataSource(path);
                                    player.prepare();
                                    audioDuration = player.getDuration();
                                } finally {
                                    // The player is released in finally, so a failing
                                    // setDataSource or prepare still frees it before the outer
                                    // catch falls back to startEncoding.
                                    player.release();
                                }
                            }
                            CJLog.Companion.i("音频时长:" + audioDuration + ",总时长:" + manager.bitrate);

                            // The comparison is against the bitrate field as it stands: for
                            // example, 5000 ms of audio against a value of 8000 starts SwitchTask.
                            if (audioDuration < manager.bitrate) {
                                new Thread(new SwitchTask(14, manager)).start();
                            } else {
                                manager.startEncoding();
                            }
                        } catch (Exception unused) {
                            manager.startEncoding();
                        }
                    }
                    return;
                default:
                    VideoJoinManager joinManager = owner;
                    joinManager.startEncoding();
                    return;
            }
        }
    }
