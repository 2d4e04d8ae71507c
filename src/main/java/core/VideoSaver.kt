package core

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import utils.ViewUtils
import java.io.File

/** Saves a finished video into the phone's gallery (Movies) and says so. */
object VideoSaver {
    /** title names the gallery entry (the file's own name when empty); description goes with it. */
    @JvmStatic
    fun save(context: Context, videoPath: String, title: String, description: String) {
        val source = File(videoPath)
        if (!source.exists()) {
            ViewUtils.showToast("视频文件不存在")
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, title.ifEmpty { source.name })
            put(MediaStore.Video.Media.DESCRIPTION, description)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            ViewUtils.showToast("保存失败")
            return
        }
        resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
        ViewUtils.showToast("视频已保存至相册")
    }
}
