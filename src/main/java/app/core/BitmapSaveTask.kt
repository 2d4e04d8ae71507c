package app.core

import android.graphics.Bitmap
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
        try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (recycle) bitmap.recycle()
            if (toGallery) MediaFiles.saveFileToGallery(file, 0, listener) else listener.onDownloaded(0, file.path, false)
        } catch (e: Exception) {
            file.delete()
            listener.onFailed()
        }
    }
}
