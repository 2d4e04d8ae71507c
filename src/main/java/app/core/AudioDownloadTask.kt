/*
 * Downloads a URL into an .mp3 in the dated audio folder when run as a Runnable. It copies the
 * response body in 1 KB chunks, reports percent progress to a MediaFiles.DownloadListener, and
 * then reports the file path. If no SD card is mounted, nothing is fetched and onFailed is called.
 */
package app.core

import com.cj.common.jni.JNIUtil
import com.cj.common.tools.FileUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class AudioDownloadTask(private val listener: MediaFiles.DownloadListener, private val url: String) : Runnable {

    /**
     * This is a constant true, so run always writes into the dated directory from getDatedDirPath
     * instead of the getDirPath one.
     */
    private val useExternalDir = true
    /**
     * This is a constant false, so the gallery branch below is never taken and the path goes
     * straight to onDownloaded.
     */
    private val addToLibrary = false

    override fun run() {
        var audioDir = File(MediaFiles.getDirPath("audio"))
        if (useExternalDir) {
            audioDir = File(MediaFiles.getDatedDirPath("audio"))
        }

        val md5 = url.toByteArray(Charsets.UTF_8)
        val audioFileName = "${JNIUtil.md5(md5)}.mp3"
        val audioFile = File(audioDir, audioFileName)

        if (FileUtils.isMountedSDCard()) {
            try {
                val url = URL(url)
                val con = url.openConnection() as HttpURLConnection
                con.connectTimeout = 5 * 1000
                var stream: InputStream? = null
                var fos: FileOutputStream? = null
                var bis: BufferedInputStream? = null
                try {
                    stream = con.inputStream
                    fos = FileOutputStream(audioFile)
                    bis = BufferedInputStream(stream)
                    val buffer = ByteArray(1024)
                    var len: Int
                    var total = 0
                    while (bis.read(buffer).also { len = it } != -1) {
                        fos.write(buffer, 0, len)
                        total += len
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is reported. With 2048 bytes expected and 512 read, progress is
                        // 25.
                        if (con.contentLength > 0) {
                            val progress = (total * 1f / con.contentLength * 100).toInt()
                            listener.onProgress(progress)
                        }
                    }
                } finally {
                    fos?.close()
                    bis?.close()
                    stream?.close()
                    con.disconnect()
                }
                if (addToLibrary) {
                    MediaFiles.saveFileToGallery(audioFile, 3, listener)
                } else {
                    listener.onDownloaded(3, audioFile.path, false)
                }
            } catch (e: Exception) {
                audioFile.delete()
                listener.onStart()
            }

        } else {
            listener.onFailed()
        }
    }
}
