/*
 * Reports a compression run back to the activity. Progress goes to the dialog as a whole percent.
 * Failure hides loading, closes the dialog and shows a toast. Success replaces the activity's
 * videoPath with the output and then calls renderStart.
 */
package com.xk.doutuan.mill

import callback.ProcessListener
import com.cj.common.log.CJLog
import app.dialog.ProgressBaseDialog

class ResizeListener(private val activity: VideoHandleActivityV2, private val dialog: ProgressBaseDialog) :
    ProcessListener {
    override fun onFailed() {
        activity.backgroundViewModel.hideLoading()
        CJLog.e("ddd 视频压缩失败")
        dialog.dismiss()
        activity.showToast2("视频压缩失败,请重试")
    }

    override fun onStart() {
        CJLog.e("ddd,开始压缩")
    }

    override fun onFinished(path: String?) {
        activity.backgroundViewModel.hideLoading()
        CJLog.e("ddd,视频压缩完成，$path")
        // videoPath must change before renderStart below, so that rendering uses the compressed
        // file.
        activity.videoPath = path!!

        dialog.dismiss()

        activity.renderStart()
    }

    override fun onProcessProgress(progress: Float) {
        // A progress of 0.37 is shown as 37.
        dialog.showVideoPercent((progress * 100).toInt())
    }
}
