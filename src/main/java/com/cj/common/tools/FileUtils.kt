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

        /** Size in bytes (0 when missing). */
        @JvmStatic
        fun getFileSize(file: File): Long = file.length()
    }
}
