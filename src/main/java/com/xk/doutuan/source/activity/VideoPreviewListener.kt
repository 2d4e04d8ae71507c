/*
 * Passes a media download's outcome to the preview activity: start and progress are ignored, while
 * success and failure each post a different task, built from the activity, onto its UI thread.
 */
package com.xk.doutuan.source.activity

import com.cj.common.tools.DispatchRunnable2
import com.cj.common.tools.SwitchTask
import app.core.MediaFiles

class VideoPreviewListener(
    private val activity: VideoPreviewActivity
) : MediaFiles.DownloadListener {

    override fun onStart() {
    }

    override fun onProgress(loadedPercent: Int) {
    }

    override fun onDownloaded(fileSize: Int, filePath: String, isNew: Boolean) {
        activity.runOnUiThread(SwitchTask(13, activity))
    }

    override fun onFailed() {
        activity.runOnUiThread(DispatchRunnable2(10, activity))
    }
}
