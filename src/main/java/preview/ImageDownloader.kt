/*
 * Saves a media path to the device gallery through MediaFiles.downloadBitmap, passing whether the
 * path is a video. It mirrors progress into the given ProgressDialog. runOnUiThread lets listener
 * calls from any thread update the dialog and show the toast.
 */
package preview

import android.app.Activity
import android.app.ProgressDialog
import app.core.MediaFiles
import com.cj.common.tools.CJToast
import com.drareto.gallery.GalleryActivity

/** Saves the gallery's video (or picture) to the gallery, showing progress in the given dialog. */
class ImageDownloader(private val activity: Activity, private val path: String, private val dialog: ProgressDialog) {
    fun start() {
        // Progress values are shown against a maximum of 100.
        dialog.max = 100
        MediaFiles.downloadBitmap(path, GalleryActivity.isVideo(path), object : MediaFiles.DownloadListener {
            override fun onStart() = finish("下载失败")
            override fun onProgress(progress: Int) = activity.runOnUiThread { dialog.progress = progress }
            override fun onDownloaded(type: Int, path: String, saved: Boolean) = finish("已保存至相册")
            override fun onFailed() = finish("下载失败")
        })
    }

    /**
     * Each outcome dismisses the dialog and shows one toast.
     */
    private fun finish(message: String) = activity.runOnUiThread {
        dialog.dismiss()
        CJToast.toast(message)
    }
}
