package com.xk.doutuan.mill

import app.editor.listeners.SaveVideoRunnable
import com.xk.doutuan.mill.entity.MillRandom

/** The picture-in-picture material is downloaded: hand it to the processor, which then starts. */
class PipReadyRunnable(
    private val isFinished: Boolean,
    private val filePath: String,
    private val activity: VideoHandleActivityV2,
    private val material: MillRandom.PicInPicMaterial
) : Runnable {
    override fun run() {
        if (isFinished) SaveVideoRunnable(false, filePath, activity, material).run()
    }
}
