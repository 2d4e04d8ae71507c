package hotvideo

import android.view.View
import app.hotvideo.RequestStoragePermissionAction
import com.xk.doutuan.hotvideo.HotVideoActivity

/** Clicks of the hot-video screen: 0 back, 1 download the video once the server verifies it. */
class ActivityClickListener(private val activity: HotVideoActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            else -> activity.runWithAuth(RequestStoragePermissionAction(activity))
        }
    }
}
