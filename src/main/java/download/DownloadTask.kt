/*
 * Does blocking network and file I/O on whatever thread runs it. The body streams into a ".part"
 * file, which is renamed to the final name only after the stream ends. Any exception, including
 * one for a status outside 2xx, goes to the catch block, which deletes the part file and calls
 * onFailed.
 */
package download

import app.core.MediaFiles
import com.cj.common.lifecycle.CommonApplication
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a LUT image to lut_picture/lut/<name>.png under the external files dir, where the LUT
 * list and the renderers look for it; listener hears start, progress (percent) and the outcome
 * (type is handed back with it).
 */
class DownloadTask(
    private val name: String,
    private val url: String,
    private val listener: MediaFiles.DownloadListener,
    private val type: Int
) : Runnable {
    override fun run() {
        listener.onStart()
        val dir = File(CommonApplication.getContext().getExternalFilesDir(null).toString() + "/lut_picture/lut/")
        dir.mkdirs()
        val target = File(dir, "$name.png")
        val part = File(dir, "$name.png.part")
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            // Redirects and error statuses alike fall outside 200..299 and throw, so they reach
            // onFailed.
            if (connection.responseCode !in 200..299) throw IllegalStateException("HTTP " + connection.responseCode)
            // contentLength is -1 when the server sends no length, and then no progress is
            // reported.
            val total = connection.contentLength.toLong()
            connection.inputStream.use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Integer percent: with a total of 200000 bytes and 50000 done, the value
                        // is 25. done is a Long, so done * 100 cannot overflow for large files.
                        if (total > 0) listener.onProgress((done * 100 / total).toInt())
                    }
                }
            }
            connection.disconnect()
            // A failed rename is passed on as saved = false rather than sent to onFailed, and the
            // part file stays.
            val saved = part.renameTo(target)
            listener.onDownloaded(type, name, saved)
        } catch (e: Exception) {
            connection?.disconnect()
            part.delete()
            listener.onFailed()
        }
    }
}
