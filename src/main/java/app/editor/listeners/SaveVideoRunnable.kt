/*
 * Records a download total for a saved overlay image, then configures activity.millHandler with
 * that image and starts its task.
 */
package app.editor.listeners

import androidx.lifecycle.Observer
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.tools.FileUtils
import com.xk.doutuan.mill.IgnoreStringAction
import com.xk.doutuan.mill.IgnoreThrowableAction
import com.xk.doutuan.mill.VideoHandleActivityV2
import com.xk.doutuan.mill.entity.MillRandom
import java.io.File

internal class SaveVideoRunnable(
    private val skipSize: Boolean,
    private val savePath: String,
    private val activity: VideoHandleActivityV2,
    private val picInPicMaterial: MillRandom.PicInPicMaterial
) : Runnable {
    override fun run() {
        val userId = MMkvUtil.get("user_id", "") as String
        val saveKey = userId + System.currentTimeMillis()
        val forbid =
            if (skipSize) 0L else FileUtils.getFileSize(File(savePath)).toLong()
        val allow = activity.materialViewModel
            .markDownloadTotal(forbid, saveKey, IgnoreThrowableAction)
        // The returned LiveData is observed only by IgnoreStringAction, so its outcome does not
        // gate the steps below.
        allow.observe(activity, Observer { IgnoreStringAction(it) })
        activity.millHandler.overlayImagePath = savePath
        // The overlay fields are set before startTask so that the task reads them. A transparency
        // of 100 or more clamps to 1.0; below that, it is divided by 100, so 40 gives 0.4.
        activity.millHandler.overlayScale =
            if (activity.millRandom!!.materialElreRexTransparent >= 100) 1.0f
            else activity.millRandom!!
                .materialElreRexTransparent / 100.0f
        activity.millHandler.overlayMode = picInPicMaterial.type
        activity.millHandler.startTask()
    }
}
