/*
 * Runs on the thread that MediaFiles.download starts. It fetches url over HTTP into today's image
 * folder under the md5 name, then copies the file to the gallery or reports its local path.
 */
package app.core

import com.cj.common.jni.JNIUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Downloads a picture into the dated image folder, like VideoDownloadTask does for videos. */
class ImageDownloadTask(private val listener: MediaFiles.DownloadListener, private val url: String, private val addToLibrary: Boolean) : Runnable {
    override fun run() {
        val file = File(MediaFiles.getDatedDirPath("image"), "${JNIUtil.md5(url.toByteArray(Charsets.UTF_8))}.jpg")
        try {
            val con = URL(url).openConnection() as HttpURLConnection
            con.connectTimeout = 5 * 1000
            // Any status other than 200 fails before a file is opened, so nothing needs cleaning
            // up.
            if (con.responseCode != HttpURLConnection.HTTP_OK) {
                listener.onFailed()
                return
            }
            con.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            listener.onProgress(100)
            if (addToLibrary) MediaFiles.saveFileToGallery(file, 0, listener) else listener.onDownloaded(0, file.path, false)
        } catch (e: Exception) {
            // The partial file is removed, then onStart is called, which DownloadListener
            // documents as a broken-off download.
            file.delete()
            listener.onStart()
        }
    }
}
