package com.xk.doutuan.mill

/** Shows the rewind step's progress (0..1) in the progress dialog. */
class RewindProgressRunnable(private val progress: Float, private val activity: VideoHandleActivityV2) : Runnable {
    override fun run() {
        activity.progressDialog.setMessage("智能倒放处理中${(progress * 100).toInt()}%")
    }
}
