/*
 * Handles the choice in a compress-confirm dialog. On confirm, if the activity's video is over the
 * size limit, it shows a progress dialog, scales the given size down to fit within 1080x1920, and
 * passes that size to activity.resizeVideo. CompressResultListener then updates the same progress
 * dialog and, on success, replaces activity.videoPath. Cancel dismisses the dialog and finishes
 * the activity.
 */
package app.editor.listeners

import android.util.Size
import callback.ProcessListener
import com.cj.common.log.CJLog
import com.xk.doutuan.mill.VideoHandleActivityV2
import app.dialog3.ConfirmDialog
import app.dialog.ProgressBaseDialog

internal class CompressDialogCallback(
    private val dialog: ConfirmDialog,
    private val activity: VideoHandleActivityV2,
    private val width: Int,
    private val height: Int,
    private val path: String
) : ConfirmDialog.ConfirmListener {

    public override fun onConfirm() {
        val videoSize = activity.videoSize
        val width = videoSize.width
        val width2 = this.width
        val height = this.height
        // Compression runs only when the activity's current video is over the limit on one axis
        // and the constructor size is at least that large on the same axis. Otherwise the dialog
        // is just dismissed.
        if ((width > 1080 && width2 >= activity.videoSize.width || activity.videoSize.height > 1920 && height >= activity.videoSize.height)) {
            dialog.dismiss()
            val progressBaseDialog = ProgressBaseDialog(activity)
            progressBaseDialog.hideProgress()
            progressBaseDialog.showVideoPercent(0)
            progressBaseDialog.show()

            val originSize = Size(width2, height)
            var newHeight = originSize.height
            var newWidth = originSize.width

            // 按 1080x1920 的上限等比缩小尺寸
            val maxWidth = 1080
            val maxHeight = 1920
            val maxPixel = maxWidth * maxHeight
            // When the width is over the limit, the height is scaled by the same ratio. For
            // example, 2160x3840 gives 3840*1080/2160 = 1920, so the result is 1080x1920. A size
            // that is only too tall, like 1000x3840, takes the else branch and becomes 500x1920.
            // Integer division truncates.
            if (newWidth > maxWidth) {
                newHeight = newHeight * maxWidth / newWidth
                newWidth = maxWidth
                if (newHeight > maxHeight) {
                    newWidth = maxPixel / newHeight
                    newHeight = maxHeight
                }
            } else if (newHeight > maxHeight) {
                newWidth = newWidth * maxHeight / newHeight
                newHeight = maxHeight
            }
            val newSize = Size(newWidth, newHeight)
            CJLog.i("ddd,压缩完尺寸:" + activity.toEven(newSize.width) + "*" + activity.toEven(newSize.height))
            activity.resizeVideo(
                path,
                activity.toEven(newSize.width),
                activity.toEven(newSize.height),
                CompressResultListener(activity, progressBaseDialog)
            )
        } else {
            dialog.dismiss()
        }
    }

    public override fun onCancel() {
        dialog.dismiss()
        activity.finish()
    }

    internal class CompressResultListener(
        private val activity: VideoHandleActivityV2,
        private val progressBaseDialog: ProgressBaseDialog
    ) : ProcessListener {
        public override fun onFinished(outputFile: String?) {
            activity.backgroundViewModel.hideLoading()
            CJLog.e("ddd,视频压缩完成，$outputFile")
            // The !! throws a NullPointerException if the resizer reports success with a null
            // path.
            activity.videoPath = outputFile!!
            progressBaseDialog.dismiss()
        }

        public override fun onFailed() {
            activity.backgroundViewModel.hideLoading()
            CJLog.e("ddd 视频压缩失败")
            progressBaseDialog.dismiss()
        }

        public override fun onProcessProgress(percent: Float) {
            // percent is multiplied by 100 and truncated, so 0.375 shows as 37.
            progressBaseDialog.showVideoPercent((percent * 100).toInt())
        }

        public override fun onStart() {
            CJLog.e("ddd,开始压缩")
        }
    }
}
