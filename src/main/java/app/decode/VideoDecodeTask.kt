package app.decode

import android.view.Surface

/** Decodes one video file into a surface. */
class VideoDecodeTask(path: String, surface: Surface?) : SeekableDecodeTask(path, surface)
