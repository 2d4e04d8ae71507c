package app.callbacks

import android.os.Message
import app.dialog2.FrameHandleDialog
import com.alipay.sdk.app.PayTask
import com.xk.doutuan.goods.PayActivity

/** Work posted to a looper or run on a thread; kind names the call site. */
class PostShowRunnable(private val kind: Int, private val target: Any, private val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // FrameHandleDialog: a panel shown before it was measured gets its seek values once laid out.
            2, 8 -> (target as FrameHandleDialog).onWindowFocusChanged(true)
            // PayActivity: Alipay's pay runs off the main thread; its result goes to the page's handler as message 1.
            // PuzzlePreviewActivity: a rendered puzzle picture (PuzzleBitmapCallback).
            4 -> (target as com.xk.doutuan.source.activity.PuzzlePreviewActivity).showPuzzle(arg as android.graphics.Bitmap)
            3 -> {
                val activity = target as PayActivity
                val result = PayTask(activity).payV2(arg as String, true)
                activity.mToSceneCallBack.sendMessage(Message.obtain(activity.mToSceneCallBack, 1, result))
            }
        }
    }
}
