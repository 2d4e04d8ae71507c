/*
 * Marks video processing as complete in the progress UI, then sends an AddMillTimesCoroutine
 * request through videoInfoViewModel. The result goes to HandleFinishObserver along with the
 * output path, and errors go to HandleFinishErrorHandler.
 */
package app.editor.listeners

import com.cj.common.http.exception.HttpException
import com.cj.common.log.CJLog
import com.xk.doutuan.mill.VideoHandleActivityV2
import app.dialog.DailyLimitDialog
import hotvideo.HandleFinishObserver
import app.mill.AddMillTimesCoroutine

internal class HandleFinishCoroutine(
    private val activity: VideoHandleActivityV2,
    private val path: String
) {
    fun start() {
        activity.binding.progressView.currentProgress = 1.0f
        activity.binding.tvProgress.text = "视频处理中" + 100 + "%"
        CJLog.i("视频处理成功，路径:$path")
        val viewModel = activity.videoInfoViewModel
        viewModel.apiRequest(
            AddMillTimesCoroutine(viewModel, null),
            HandleFinishErrorHandler(activity)
        ).observe(activity, HandleFinishObserver(activity, path, 1))
    }

    internal class HandleFinishErrorHandler(private val activity: VideoHandleActivityV2) :
        (Throwable) -> Unit {

        /**
         * An HTTP error with code 100601 opens a DailyLimitDialog titled with the exception
         * message, or with an empty title if there is no message. Any other HTTP error and any
         * non-HTTP throwable each show their own toast.
         */
        override fun invoke(t: Throwable) {
            if (t is HttpException) {
                val exception = t
                // 错误码 100601 时弹窗展示服务端返回的提示
                if (exception.code == 100601) {
                    val dialog = DailyLimitDialog(activity)
                    (dialog.binding as binding.DailyLimitDialogBinding).titleView.text = exception.message ?: ""
                    dialog.show()
                } else {
                    activity.showToast2("服务器开小差了")
                }
            } else {
                activity.showToast2("请求异常")
            }
        }
    }
}
