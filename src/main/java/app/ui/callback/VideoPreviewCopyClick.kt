/*
 * Copies the description text given at construction to the clipboard under the label "Label", then
 * shows a centred short toast. The text is fixed when the listener is built, so later changes on
 * screen do not affect it.
 */
package app.ui.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.cj.common.tools.CJToast
import com.xk.doutuan.source.activity.VideoPreviewActivity

/**
 * 视频预览页 — 复制点击
 */
class VideoPreviewCopyClick(
    private val activity: VideoPreviewActivity,
    private val text: String?
) : (View) -> Unit {

    override fun invoke(view: View) {
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("Label", text))
        CJToast.toastShortCenter(activity, "文案已复制")
    }
}
