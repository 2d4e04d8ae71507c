/*
 * Writes all of source into file and returns the byte count; use closes the sink.
 */
package app.sharing

import java.io.File
import okio.Source
import okio.buffer
import okio.sink

class FileSizeCounter(private val file: File, private val source: Source) {
    fun count(): Long {
        file.sink().buffer().use { return it.writeAll(source) }
    }
}
