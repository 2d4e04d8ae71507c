/*
 * Encodes a bitmap into a dated image directory on whatever thread runs it. It reports through
 * MediaFiles.SaveCallback: onStart first, onProgress(100) once the bytes are written, then
 * onComplete or onFailure. With addToLibrary set, the file is handed to
 * MediaFiles.saveFileToGallery, and that listener's result decides the completion.
 */
package media

import android.graphics.Bitmap
import app.core.MediaFiles
import java.io.File

/** Writes a bitmap into the dated image cache as fileName.jpg (.png), then reports the path. */
class BitmapDownloadTask(
    private val bitmap: Bitmap,
    private val callback: MediaFiles.SaveCallback,
    private val fileName: String,
    private val addToLibrary: Boolean,
    private val png: Boolean
) : Runnable {
    override fun run() {
        callback.onStart()
        val file = File(MediaFiles.getDatedDirPath("image"), fileName + if (png) ".png" else ".jpg")
        try {
            file.outputStream().use {
                // Quality 100 applies to JPEG; PNG is lossless and ignores it.
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
            }
            callback.onProgress(100)
            if (addToLibrary) MediaFiles.saveFileToGallery(file, 0, object : MediaFiles.DownloadListener {
                override fun onStart() = callback.onFailure()
                override fun onProgress(progress: Int) {}
                override fun onDownloaded(type: Int, path: String, saved: Boolean) = callback.onComplete(0, path, saved)
                override fun onFailed() = callback.onFailure()
            }) else callback.onComplete(0, file.path, true)
        } catch (e: Exception) {
            // Any exception removes the partly written file before onFailure is reported.
            file.delete()
            callback.onFailure()
        }
    }
}
