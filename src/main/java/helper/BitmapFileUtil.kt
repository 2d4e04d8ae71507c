package helper

import android.graphics.Bitmap
import java.io.File

/** Writes bitmaps to files. */
object BitmapFileUtil {
    /** Saves [bitmap] as a JPEG named [fileName] in [dir]; the path, or null when nothing was written. */
    fun saveBitmap(dir: File?, fileName: String, bitmap: Bitmap?): String? {
        if (dir == null || bitmap == null) return null
        dir.mkdirs()
        val file = File(dir, fileName)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
