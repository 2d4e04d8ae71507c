/*
 * Updates the puzzle preview screen when a video description arrives. With text, it shows the
 * paste controls, fills in the description and makes the paste button copy that text to the
 * clipboard. With null content or no text, it hides those controls. In every case it closes the
 * activity's loading dialog if it is showing.
 */
package app.ui.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.ui.setThrottledClickListener
import com.cj.common.tools.CJToast
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import com.xk.doutuan.source.model.VideoContent

/**
 * 视频描述文案加载完成处理器
 */
internal class ContentLoadedHandler(
    private val activity: PuzzlePreviewActivity
) : Function1<VideoContent?, Unit> {

    override fun invoke(content: VideoContent?) {
        if (content != null) {
            if (!content.videoDescribe.isNullOrEmpty()) {
                // Captured here so the click listener copies the text loaded now, even if it fires
                // later.
                val videoDescribe = content.videoDescribe
                activity.binding.apply {
                    textPaste.visibility = View.VISIBLE
                    pasteIcon.visibility = View.VISIBLE
                    textDescribe.text = content.videoDescribe
                    textPaste.setThrottledClickListener {
                        val clipboard = activity.getSystemService(
                            Context.CLIPBOARD_SERVICE
                        ) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", videoDescribe)
                        clipboard.setPrimaryClip(clip)
                        CJToast.toastShortCenter(activity, "文案已复制")
                    }
                }
            } else {
                activity.binding.textPaste.visibility = View.GONE
                activity.binding.pasteIcon.visibility = View.GONE
            }
        } else {
            activity.binding.textPaste.visibility = View.GONE
            activity.binding.pasteIcon.visibility = View.GONE
        }
        // Runs after both branches, so the dialog closes whether or not text arrived.
        if (activity.loadingDialog.isShowing) {
            activity.loadingDialog.dismiss()
        }
    }
}
