package hotvideo

import android.app.Activity
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.mill.VideoHandleActivityV2

/** The day's use is counted: open the preview of the result and close the editor. */
class HandleFinishObserver(
    private val activity: VideoHandleActivityV2,
    private val path: String,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        ARouter.getInstance().build("/app/video_preview").withString("output_path", path)
            .navigation(activity)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
