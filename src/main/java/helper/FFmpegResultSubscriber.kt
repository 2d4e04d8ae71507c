package helper

import callback.ProcessListener
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/** Hands one ffmpeg command's events to [listener]: progress 0-100 as 0..1, the output path when it ends. */
class FFmpegResultSubscriber(
    private val listener: ProcessListener,
    private val outputPath: String
) : RxFFmpegSubscriber() {

    override fun onFinish() = listener.onFinished(outputPath)

    override fun onProgress(progress: Int, progressTime: Long) = listener.onProcessProgress(progress / 100f)

    override fun onCancel() = listener.onFailed()

    override fun onError(message: String?) = listener.onFailed()
}
