package media

import android.content.Context
import android.media.MediaMetadataRetriever

/** Facts about media files read from their metadata. */
object MediaUtils {
    /** Duration in milliseconds (0 when unreadable). */
    fun getVideoDuration(context: Context, path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
