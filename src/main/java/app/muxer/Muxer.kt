/*
 * Holds the MediaMuxer and the flags that gate its start. start() opens the MPEG-4 file and marks
 * it ready. startIfReady() starts muxing only once ready and trackAdded are both true, and it
 * notifies the listener exactly once.
 */
package app.muxer

import android.media.MediaMuxer
import com.xk.doutuan.App
import java.io.File

/**
 * The mp4 the encoder writes into. start() opens it and makes it ready; writing begins once the
 * encoder has added its track.
 */
class Muxer(val videoPath: String = newPath()) {
    interface MuxerListener {
        fun onMuxerStart() {}
        fun onFinished() {}
    }

    var listener: MuxerListener? = null
    var mediaMuxer: MediaMuxer? = null
    var started = false
    var ready = false
    var recording = false
    var muxing = false
    var trackAdded = false
    var trackIndex = -1

    fun start() {
        mediaMuxer = MediaMuxer(videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        recording = true
        ready = true
        startIfReady()
    }

    fun startIfReady() {
        val muxer = mediaMuxer ?: return
        // muxing makes later calls no-ops, since MediaMuxer.start must run only once and after a
        // track exists.
        if (ready && trackAdded && !muxing) {
            muxer.start()
            muxing = true
            listener?.onMuxerStart()
        }
    }

    companion object {
        fun newPath(): String {
            // Falls back to internal storage when the app's external files directory is
            // unavailable. Each file is named by the current millisecond.
            val dir = App.getContext().getExternalFilesDir("media_out") ?: App.getContext().filesDir
            dir.mkdirs()
            return File(dir, "video_${System.currentTimeMillis()}.mp4").absolutePath
        }
    }
}
