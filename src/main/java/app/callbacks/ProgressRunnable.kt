package app.callbacks

import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.activity.SourceDetailActivity

/** Shows a single download's percent in the screen's progress dialog; kind 1 media preview, 2 material detail. */
class ProgressRunnable(val percent: Int, val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (target as MediaActivity).getSaveDialog().showPercent(percent)
            else -> (target as SourceDetailActivity).typeAdapter.showPercent(percent)
        }
    }
}
