package com.cj.common.tools

import android.os.Environment
import java.io.File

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
}
