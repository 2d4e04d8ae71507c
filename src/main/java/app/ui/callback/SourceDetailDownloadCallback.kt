/*
 * Posts each download event from the source detail screen to the UI thread. A finished download
 * runs BooleanTaskRunnable with the video flag, start and failure each run a ViewTaskRunnable with
 * a new IntRef, and progress runs ProgressRunnable with the percent.
 */
package app.ui.callback

import app.callbacks.ProgressRunnable
import app.core.MediaFiles
import app.task.BooleanTaskRunnable
import app.task.ViewTaskRunnable
import kotlin.jvm.internal.Ref
import com.xk.doutuan.source.activity.SourceDetailActivity

class SourceDetailDownloadCallback(private val activity: SourceDetailActivity) : MediaFiles.DownloadListener {
    override fun onDownloaded(position: Int, path: String?, isVideo: Boolean) {
        activity.runOnUiThread(BooleanTaskRunnable(activity, 1, isVideo))
    }

    override fun onFailed() { activity.runOnUiThread(ViewTaskRunnable(6, activity, Ref.IntRef())) }

    override fun onStart() { activity.runOnUiThread(ViewTaskRunnable(6, activity, Ref.IntRef())) }

    override fun onProgress(percent: Int) {
        activity.runOnUiThread(ProgressRunnable(percent, 2, activity))
    }
}
