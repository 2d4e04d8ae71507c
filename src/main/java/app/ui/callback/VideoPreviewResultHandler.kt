/*
 * Handles a result string on the video preview page. "1" shares the output file, while any other
 * non-null value opens the image action dialog, and null does nothing.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.VideoPreviewActivity
import app.dialog.ImageActionDialog
import app.core.ShareHelper

/**
 * 视频预览页 — 结果处理
 */
class VideoPreviewResultHandler(private val activity: VideoPreviewActivity) : (String?) -> Unit {

    override fun invoke(s: String?) {
        if (s != null) {
            if (s == "1") {
                // A null outputPath is passed as an empty string. The shared text is whatever the
                // description label currently shows.
                ShareHelper.share(
                    activity,
                    activity.outputPath ?: "",
                    activity.shareId,
                    activity.binding.describeText.text.toString()
                )
            } else {
                val dialog = activity.imageActionDialog
                dialog.show()
            }
        }
    }
}
