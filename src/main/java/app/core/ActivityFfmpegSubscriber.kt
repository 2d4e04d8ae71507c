/*
 * Passes RxFFmpeg subscriber events on to a TaskCallback. An error calls onFailed, finishing sends
 * the fixed outputPath to onSuccess, and cancel does nothing.
 */
package app.core

import app.base.TaskCallback
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * Forwards ffmpeg events to the callback.
 */
class ActivityFfmpegSubscriber(listener: TaskCallback, val outputPath: String) : RxFFmpegSubscriber() {
    val listener: TaskCallback = listener

    override fun onError(s: String) {
        listener.onFailed()
    }

    override fun onFinish() {
        listener.onSuccess(outputPath)
    }

    override fun onProgress(process: Int, progressTime: Long) {
        // ffmpeg reports progress as 0–100, which is turned into a fraction here, so 40 becomes
        // 0.4.
        listener.onProcessProgress(process.toFloat() / 100)
    }

    override fun onCancel() {

    }
}
