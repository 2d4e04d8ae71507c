/*
 * Receives download callbacks for one UrlInfo and relays them to the detail activity on the UI
 * thread. Start retitles the download dialog, completion posts a DispatchRunnable carrying the
 * same info, failure posts a SwitchTask, and progress updates are ignored.
 */
package app.goods.detail

import app.core.MediaFiles
import app.task.DispatchRunnable
import com.cj.common.tools.SwitchTask
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.source.model.UrlInfo

class DownloadListener(
    private val activity: GoodsDetailActivity,
    private val info: UrlInfo,
) : MediaFiles.DownloadListener {
    override fun onDownloaded(progress: Int, imagePath: String?, run: Boolean) {
        activity.runOnUiThread(
            DispatchRunnable(
                4,
                activity,
                info
            )
        )
    }

    override fun onFailed() {
        activity.runOnUiThread(SwitchTask(6, activity))
    }

    override fun onProgress(progress: Int) {
    }

    override fun onStart() {
        activity.runOnUiThread { activity.downloadDialog.setTitle("下载中...") }
    }
}
