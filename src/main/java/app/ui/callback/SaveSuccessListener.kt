/*
 * Toggles the save screen's progress layout around a save: it is hidden at start and shown again
 * at end. Progress and cancel events change nothing.
 */
package app.ui.callback

import android.annotation.SuppressLint
import android.view.View
import player.SaveProgressListener
import com.xk.doutuan.source.activity.SaveSuccessActivity

/*保存监听*/
class SaveSuccessListener(private val activity:SaveSuccessActivity): SaveProgressListener {
    override fun onStart() {
        activity.binding.progressLayout.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Int, count: Int) {
    }

    override fun onCancel() {
    }

    override fun end() {
        activity.binding.progressLayout.visibility = View.VISIBLE
    }
}
