package com.cj.common.tools

import android.os.Environment
import android.content.Context
import app.core.MediaFiles
import java.io.File
import java.util.concurrent.CountDownLatch

/** File helpers (the members callers use). */
class FileUtils {
    companion object {
        fun isExsit(path: String?): Boolean = path != null && File(path).exists()

        /** True while shared storage is mounted and writable. */
        @JvmStatic
        fun isMountedSDCard(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

        /** Writes [content] (null writes nothing) to [file] in [charset], appending when asked. */
        @JvmStatic
        fun write(file: File, content: String?, charset: String, append: Boolean) {
            java.io.FileOutputStream(file, append).use { it.write((content ?: "").toByteArray(charset(charset))) }
        }

        /** The whole file at [path] as UTF-8 text. */
        @JvmStatic
        fun read(path: String): String = File(path).readText()

        /** Saves the pictures at [urls] into the gallery on a worker thread. */
        @JvmStatic
        fun saveWXAllImgToAlbum(context: Context, urls: List<String?>, listener: OnSaveProgressListener) {
            Thread(DispatchRunnable(urls, context, listener, 0)).start()
        }

        /** Saves each picture url into the gallery in turn, reporting percent done, then the saved files. */
        @JvmStatic
        fun saveFiles(urls: List<*>, context: Context, listener: OnSaveProgressListener) {
            val files = ArrayList<File>()
            urls.forEachIndexed { index, url ->
                if (url is String && url.isNotEmpty()) {
                    val done = CountDownLatch(1)
                    MediaFiles.downloadBitmap(url, false, object : MediaFiles.DownloadListener {
                        override fun onStart() = done.countDown()
                        override fun onProgress(progress: Int) {}
                        override fun onDownloaded(type: Int, path: String, saved: Boolean) {
                            if (saved) files.add(File(path))
                            done.countDown()
                        }
                        override fun onFailed() = done.countDown()
                    })
                    done.await()
                }
                listener.progress((index + 1) * 100 / urls.size)
            }
            listener.finish(files)
        }

        /** Bytes under [file] (a file's length, or a directory's files summed). */
        @JvmStatic
        fun getFileSize(file: File?): Double =
            if (file == null || !file.exists()) 0.0
            else if (file.isDirectory) (file.listFiles() ?: emptyArray()).sumOf { getFileSize(it) }
            else file.length().toDouble()

        /** Deletes what is under [file]; the directory itself too when [deleteSelf]. */
        @JvmStatic
        fun delFile(file: File?, deleteSelf: Boolean) {
            if (file == null || !file.exists()) return
            if (file.isDirectory) file.listFiles()?.forEach { delFile(it, true) }
            if (deleteSelf || !file.isDirectory) file.delete()
        }
    }

    interface OnSaveProgressListener {
        fun progress(progress: Int)
        fun finish(fileList: List<File>)
    }
}
