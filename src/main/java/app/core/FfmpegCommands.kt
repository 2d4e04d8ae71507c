/*
 * Builds ffmpeg argument arrays for audio and video edits and runs each one through
 * RxFFmpegInvoke. Every public method leads to callback.onStart before the command is launched.
 * The subscriber's events are then passed on: an error goes to onFailed, finishing sends the
 * output path to onSuccess, and ffmpeg's 0–100 progress goes to onProcessProgress divided by 100.
 * encodeAudioFiles only picks an output path and a total duration, then hands off to encodeAudio.
 */
package app.core

import android.util.Log
import com.xk.doutuan.App
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import app.base.TaskCallback

object FfmpegCommands {

    /**
     * Dubs a video with a looped, tempo-changed audio track. -an drops the video input's own
     * sound, -stream_loop -1 repeats the audio input without end, and -t cuts the output at the
     * video's length. The duration from getVideoDuration is divided by 1000 into seconds, so 12500
     * becomes -t 12.5.
     */
    fun loopAudioToVideo(videoPath: String, audioPath: String, output: String, rate: Float, callback: TaskCallback) {

        val videoDuration = coroutines2.getVideoDuration(App.AppContextHolder.getAppContext(), videoPath)
        val commands = arrayOf(
            "ffmpeg",
            "-an",
            "-i", videoPath,
            "-stream_loop", "-1",
            "-i", audioPath,
            "-filter:a", "atempo=$rate",
            "-t", "${videoDuration.toDouble() / 1000}",
            "-b:v", "0",
            "-threads", "5",
            "-y",
            output
        )
        for (c in commands) {
            Log.e("cmdutils", c)
        }
        callback.onStart()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commands)
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onError(message: String) {
                    callback.onFailed()
                }

                override fun onFinish() {
                    callback.onSuccess(output)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    callback.onProcessProgress(progress.toFloat() / 100)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * setpts scales the video timestamps by 1/speed. Speed 2 gives setpts=0.5*PTS, so frames play
     * twice as fast, and speed 0.5 gives 2.0*PTS, which is half speed. Only a video filter is set.
     */
    fun changeVideoSpeed(inputPath: String?, output: String, speed: Float, callback: TaskCallback) {

        val commands = arrayOf(
            "ffmpeg",
            "-i", inputPath,
            "-filter:v", "setpts=${1 / speed}*PTS",
            "-y",
            output
        )
        callback.onStart()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commands)
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onError(message: String) {
                    callback.onFailed()
                }

                override fun onFinish() {
                    callback.onSuccess(output)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    callback.onProcessProgress(progress.toFloat() / 100)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * The audio track of joined clips: audioPath looped or cut to the clips' summed duration, as AAC
     * into output (an empty output gets a file in the app's join_audio folder).
     */
    fun encodeAudioFiles(clips: List<com.drareto.sv_service.joiner.MediaInfo>, audioPath: String, output: String, callback: TaskCallback) {
        val target = output.ifEmpty {
            java.io.File(com.xk.doutuan.App.getAppContext().getExternalFilesDir("join_audio"), "join_${System.currentTimeMillis()}.aac").path
        }
        // The clips' durations are added up. For example, 3000 + 4500 = 7500, which makes
        // encodeAudio loop the track and cut it at 7.5 seconds. A sum of zero falls back to a
        // plain transcode.
        encodeAudio(audioPath, target, callback, clips.sumOf { it.duration })
    }

    fun encodeAudio(url: String, output: String, callback: TaskCallback, duration: Long = 0, volume: Float = 1f) {
        val cmds = arrayOf(
            "ffmpeg",
            "-i", url,
            "-c:a", "aac",
            "-b:a", "192k",
            "-y",
            output
        )

        // 指定时长时循环输入音频并调整音量
        val loopCmds = arrayOf(
            "ffmpeg",
            "-stream_loop", "-1",
            "-i", url,
            "-c:a", "aac",
            "-b:a", "192k",
            "-t", "${duration.toFloat() / 1000}",
            "-af", "volume=$volume",
            "-y",
            output
        )
        // Only a positive duration selects the looping command. With the default of 0 the plain
        // transcode runs and volume has no effect, because only loopCmds carries the volume
        // filter.
        val commands = if (duration > 0L) loopCmds else cmds
        callback.onStart()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commands)
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onError(message: String) {
                    callback.onFailed()
                }

                override fun onFinish() {
                    callback.onSuccess(output)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    callback.onProcessProgress(progress.toFloat() / 100)
                }

                override fun onCancel() {
                }
            })

    }

    /**
     * Changes the playback tempo with atempo, drops any video stream with -vn, and forces MP3
     * output whatever the output file's extension is.
     */
    fun tempoToMp3(input: String, output: String, tempo: Float, callback: TaskCallback) {
        val cmds = arrayOf(
            "ffmpeg",
            "-i", input,
            "-filter:a", "atempo=$tempo",
            "-f", "mp3",
            "-vn",
            output
        )

        for (c in cmds) {
            Log.e("cmdutils", c)
        }
        callback.onStart()

        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(cmds)
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onError(message: String) {
                    callback.onFailed()
                }

                override fun onFinish() {
                    callback.onSuccess(output)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    callback.onProcessProgress(progress.toFloat() / 100)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * amix combines the first audio stream of each input under the [aout] label. Because only
     * [aout] is mapped, any video is left out of the output.
     */
    fun mixAudioTracks(path1: String, path2: String, output: String, callback: TaskCallback) {
        val commands = arrayOf(
            "ffmpeg",
            "-i", path1,
            "-i", path2,
            "-filter_complex", "[0:a][1:a]amix=inputs=2[aout]",
            "-map", "[aout]",
            "-y",
            output
        )
        callback.onStart()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commands)
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onError(message: String) {
                    callback.onFailed()
                }

                override fun onFinish() {
                    callback.onSuccess(output)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    callback.onProcessProgress(progress.toFloat() / 100)
                }

                override fun onCancel() {
                }
            })

    }


    /** Re-encodes the audio of [input] as AAC, from [startMs], at [bitrateK] kbps when given. */
    fun transcodeToAac(input: String, output: String, callback: TaskCallback, startMs: Long = 0, bitrateK: Int = 0) {
        callback.onStart()
        // A positive bitrateK adds -b:a, so 128 becomes 128k. Otherwise no bitrate flag is passed
        // and the encoder chooses one.
        val bitrate = if (bitrateK > 0) arrayOf("-b:a", "${bitrateK}k") else arrayOf()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(arrayOf("ffmpeg", "-y", "-ss", "${startMs / 1000.0}", "-i", input, "-vn", "-c:a", "aac") + bitrate + output)
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onError(message: String) = callback.onFailed()
                override fun onFinish() = callback.onSuccess(output)
                override fun onProgress(progress: Int, progressTime: Long) = callback.onProcessProgress(progress.toFloat() / 100)
                override fun onCancel() {}
            })
    }
}
