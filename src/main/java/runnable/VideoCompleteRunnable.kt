package runnable

import app.editor.listeners.HandleFinishCoroutine
import com.xk.doutuan.mill.VideoHandleActivityV2

/** The processor handed back a finished video (no audio step left): finish as on success. */
class VideoCompleteRunnable(private val videoPath: String?, private val activity: VideoHandleActivityV2) : Runnable {
    override fun run() {
        HandleFinishCoroutine(activity, videoPath ?: "").start()
    }
}
