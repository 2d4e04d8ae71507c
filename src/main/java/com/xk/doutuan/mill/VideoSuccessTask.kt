package com.xk.doutuan.mill

import app.editor.listeners.HandleFinishCoroutine
import kotlinx.coroutines.CoroutineScope

/** Runs on the main dispatcher once the processor has written the result video. */
class VideoSuccessTask(
    private val activity: VideoHandleActivityV2,
    private val videoPath: String?,
    continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HandleFinishCoroutine(activity, videoPath ?: "").start()
    }
}
