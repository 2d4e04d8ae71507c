/*
 * For every kind value, closes a SourceDetailActivity's type picker, sends a marking request
 * carrying the boolean state as 1 or 0, then shows a save result without waiting for that request.
 */
package app.task

import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.source.activity.SourceDetailActivity
import app.ui.callback.SourceDetailRefreshLambda
import ui.status.LiveDataObserverC

/** Runnable carrying a boolean [state]; [kind] picks the action. */
class BooleanTaskRunnable(val target: Any?, val kind: Int, val state: Boolean) : Runnable {
    override fun run() {
        val status = if (state) 1 else 0
        when (kind) {
            // kind 0 was a library callback, not this app's
            else -> {
                val activity = target as SourceDetailActivity
                activity.typeAdapter.dismiss()
                // Throws if selectedUrls is empty; the third argument is the stored user_id
                // followed by the current time in milliseconds.
                activity.viewModel.markDownloadMaterial(status, activity.selectedUrls[0].materialId ?: "", (MMkvUtil.get("user_id", "") as String) + System.currentTimeMillis(), "1")
                    .observe(activity, LiveDataObserverC(27, SourceDetailRefreshLambda(activity)))
                activity.showSaveResult(1, 1)
            }
        }
    }
}
