package hotvideo

import androidx.lifecycle.Observer
import com.xk.doutuan.hotvideo.HotVideoActivity

/** Runs [action] when the video check answers (kind 0: any answer means the video is still up). */
class RunActionObserver(private val activity: HotVideoActivity, private val action: () -> Unit, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        action()
    }
}
