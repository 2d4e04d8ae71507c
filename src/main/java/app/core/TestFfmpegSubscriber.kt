/*
 * Passes RxFFmpeg events on to an FFmpegExportCallback, held as a TaskCallback. Errors are logged
 * through CJLog.i and then reported as a failure, and progress is scaled to 0–1. Finishing always
 * reports one fixed result path.
 */
package app.core

import app.base.TaskCallback
import com.cj.common.log.CJLog
import com.xk.doutuan.test.FFmpegExportCallback
import io.microshow.rxffmpeg.RxFFmpegSubscriber

class TestFfmpegSubscriber(listener: FFmpegExportCallback) : RxFFmpegSubscriber() {
    val listener: TaskCallback = listener

    override fun onError(s: String) {
        CJLog.i("ffmpeg_test_error:${s}")
        listener.onFailed()
    }

    override fun onFinish() {
        listener.onSuccess("/sdcard/Android/data/com.xk.doutuan/files/doutuan/audio/result.mp3")
    }

    override fun onProgress(process: Int, progressTime: Long) {
        listener.onProcessProgress(process.toFloat() / 100)
    }

    override fun onCancel() {

    }
}
