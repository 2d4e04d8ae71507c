package app.decode

import android.media.MediaExtractor
import android.view.Surface

/** A decode task that can start again from the first frame. */
open class SeekableDecodeTask(path: String, surface: Surface?) : DecodeTask(path, surface) {
    /** Seek to the first key frame before decoding (clips that do not start on one). */
    var needsSeek = false

    override fun beforeDecode(extractor: MediaExtractor) {
        if (needsSeek) extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
    }

    /** The next run starts from the beginning. */
    fun rewind() {
        state = DecodeState.IDLE
    }
}
