/*
 * Turns the end of a media download into a save-result toast on MillPreviewActivity: success shows
 * true and failure shows false. Both go through runOnUiThread, so the toast is shown on the main
 * thread whichever thread reports the result. Start and progress events are ignored.
 */
package com.xk.doutuan.mill

import app.core.MediaFiles

class MillPreviewListener(val activity: MillPreviewActivity) :
    MediaFiles.DownloadListener {
    override fun onStart() {}
    override fun onProgress(progress: Int) {

    }

    /**
     * path and changed are not read, so any finished download counts as a saved file.
     */
    override fun onDownloaded(progress: Int, path: String?, changed: Boolean) {
            activity.runOnUiThread { activity.showSaveResultToast(true) }
    }

    override fun onFailed() {
        activity.runOnUiThread { activity.showSaveResultToast(false) }
    }

}
