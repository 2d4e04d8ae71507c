/*
 * Posts each media download event to the media activity's UI thread as a runnable. A finished
 * download runs LatestMediaTask with the video flag, start and failure both run the same
 * SwitchTask, and progress runs ProgressRunnable with the percent.
 */
package app.ui.callback

import app.callbacks.ProgressRunnable
import app.core.MediaFiles
import com.cj.common.tools.SwitchTask
import com.xk.doutuan.source.activity.MediaActivity

class MediaUiCallback(private val activity: MediaActivity) : MediaFiles.DownloadListener {
    override fun onDownloaded(position: Int, path: String?, isVideo: Boolean) {
        activity.runOnUiThread(LatestMediaTask(activity, isVideo))
    }

    override fun onFailed() { activity.runOnUiThread(SwitchTask(10, activity)) }

    override fun onStart() { activity.runOnUiThread(SwitchTask(10, activity)) }

    override fun onProgress(percent: Int) {
        activity.runOnUiThread(ProgressRunnable(percent, 1, activity))
    }
}
