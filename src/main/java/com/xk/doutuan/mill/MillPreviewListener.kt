package com.xk.doutuan.mill

import androidx.appcompat.widget.t0_2
import app.core.MediaFiles
import app.room.BackClickListener

class MillPreviewListener(val activity: MillPreviewActivity) :
    MediaFiles.DownloadListener {
    override fun onStart() {}
    /**
     * Progress updates are ignored.
     */
    override fun onProgress(progress: Int) {

    }

    /**
     * UI work is posted with runOnUiThread, so these callbacks may safely arrive on any thread.
     */
    override fun onDownloaded(progress: Int, path: String?, changed: Boolean) {
            activity.runOnUiThread(BackClickListener(5, activity))
    }

    override fun onFailed() {
        activity.runOnUiThread(t0_2(8, activity))
    }

}
