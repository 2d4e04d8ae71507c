/*
 * Downloads a URL into an .mp4 in the dated video folder when run as a Runnable. It copies the
 * body in 1 KB chunks and reports percent progress to a MediaFiles.DownloadListener. When
 * addToLibrary is true the file goes to MediaFiles.saveFileToGallery with that listener; otherwise
 * onDownloaded gets the path directly. If no SD card is mounted, onFailed is called and nothing is
 * fetched.
 */
package app.core

import com.cj.common.jni.JNIUtil
import com.cj.common.log.CJLog
import com.cj.common.tools.FileUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class VideoDownloadTask(private val listener: MediaFiles.DownloadListener, private val url: String, private val addToLibrary: Boolean) : Runnable {

    /**
     * This is a constant true, so the dated directory always replaces the getDirPath one.
     */
    private val useExternalDir = true

    override fun run() {
        var videoDir = File(MediaFiles.getDirPath("video"))
        if (useExternalDir) {
            videoDir = File(MediaFiles.getDatedDirPath("video"))
        }

        val md5 = url.toByteArray(Charsets.UTF_8)
        val videoFileName = "${JNIUtil.md5(md5)}.mp4"
        val videoFile = File(videoDir, videoFileName)

        if (FileUtils.isMountedSDCard()) {
            try {
                val url = URL(url)
                val con = url.openConnection() as HttpURLConnection
                con.connectTimeout = 5 * 1000
                var stream: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    stream = con.inputStream
                    fos = FileOutputStream(videoFile)
                    val bis = BufferedInputStream(stream)
                    val buffer = ByteArray(1024)
                    var len: Int
                    var total = 0
                    while (bis.read(buffer).also { len = it } != -1) {
                        fos.write(buffer, 0, len)
                        total += len
                        // This is skipped when the length is unknown (-1). With 10240 bytes
                        // expected and 2560 read, progress is 25.
                        if (con.contentLength > 0) {
                            val progress = (total * 1f / con.contentLength * 100).toInt()
                            listener.onProgress(progress)
                        }
                    }
                } finally {
                    fos?.close()
                    stream?.close()
                    con.disconnect()
                }
                if (addToLibrary) {
                    MediaFiles.saveFileToGallery(videoFile, 1, listener)
                } else {
                    listener.onDownloaded(1, videoFile.path, false)
                }
            } catch (e: Exception) {
                // Any failure deletes the partly written file and logs the exception through
                // CJLog.
                videoFile.delete()
                CJLog.e("下载异常：$e")
                listener.onStart()
            }

        } else {
            listener.onFailed()
        }
    }
}
