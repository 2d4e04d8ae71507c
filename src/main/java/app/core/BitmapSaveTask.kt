package app.core

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.io.File

/** Writes a bitmap as JPEG into the dated image cache under fileName; toGallery also copies it to the gallery. */
class BitmapSaveTask(
    private val bitmap: Bitmap,
    private val listener: MediaFiles.DownloadListener,
    private val fileName: String,
    private val toGallery: Boolean,
    private val recycle: Boolean
) : Runnable {
    override fun run() {
        val file = File(MediaFiles.getDatedDirPath("image"), fileName)
        val saved = try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (recycle) bitmap.recycle()
            true
        } catch (e: Exception) {
            file.delete()
            false
        }
        // The listener toasts and shares, so it hears the result on the main thread.
        Handler(Looper.getMainLooper()).post {
            if (!saved) listener.onFailed() else if (toGallery) MediaFiles.saveFileToGallery(file, 0, listener) else listener.onDownloaded(0, file.path, false)
        }
    }
}
