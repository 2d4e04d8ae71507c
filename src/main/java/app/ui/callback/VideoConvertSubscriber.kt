/*
 * Forwards FFmpeg run events to a TaskCallback: finish reports the preset output path, errors
 * report failure, and cancel is ignored.
 */
package app.ui.callback

import app.base.TaskCallback
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * 视频转换回调
 */
internal class VideoConvertSubscriber(
    private val callback: TaskCallback,
    private val outputPath: String
) : RxFFmpegSubscriber() {
    
    override fun onFinish() {
        callback.onSuccess(outputPath)
    }
    
    override fun onProgress(progress: Int, progressTime: Long) {
        // Converts a percent to a fraction, e.g. 50 becomes 0.5.
        callback.onProcessProgress(progress / 100.0f)
    }
    
    override fun onCancel() {}
    
    override fun onError(message: String) {
        callback.onFailed()
    }
}
