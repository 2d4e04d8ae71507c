package solver

import java.io.File

/** Output file paths of the join steps. */
object FileNames {
    /** dir + name, creating dir when missing. */
    @JvmStatic
    fun create(dir: String, name: String): String {
        File(dir).mkdirs()
        return File(dir, name).path
    }
}
