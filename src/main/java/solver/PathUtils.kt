package solver

import java.io.File

/** File path helpers for the exported media. */
object PathUtils {
    /** A file name inside a directory (the directory may end with a separator). */
    @JvmStatic
    fun join(dir: String, name: String): String = File(dir, name).path
}
