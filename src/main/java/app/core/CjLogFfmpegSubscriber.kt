/*
 * Passes RxFFmpeg events on to a TaskCallback, but first logs the ffmpeg error text through
 * CJLog.e before calling onFailed. Completion reports outputPath, progress is scaled to a fraction
 * (50 becomes 0.5), and cancel is ignored.
 */
package app.core

import app.base.TaskCallback
import com.cj.common.log.CJLog
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * Forwards ffmpeg events to the callback.
 */
class CjLogFfmpegSubscriber(listener: TaskCallback, val outputPath: String) : RxFFmpegSubscriber() {
    val listener: TaskCallback = listener

    override fun onError(s: String) {
        CJLog.e("清楚视频角度失败:$s")
        listener.onFailed()
    }

    override fun onFinish() {
        listener.onSuccess(outputPath)
    }

    override fun onProgress(process: Int, progressTime: Long) {
        listener.onProcessProgress(process.toFloat() / 100)
    }

    override fun onCancel() {

    }
}
