package com.cj.common.tools

import java.io.File

/** File helpers (the members callers use). */
class FileUtils {
    companion object {
        fun isExsit(path: String?): Boolean = path != null && File(path).exists()
    }
}
