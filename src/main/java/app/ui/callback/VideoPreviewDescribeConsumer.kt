/*
 * Shows the video description and its copy button when the loaded content has a non-empty
 * description. Null content, or a null or empty description, leaves all three views as they were.
 */
package app.ui.callback

import android.view.View
import com.xk.doutuan.source.activity.VideoPreviewActivity
import com.xk.doutuan.source.model.VideoContent
import app.ui.setThrottledClickListener

/**
 * 视频预览页 — 显示视频文案
 */
class VideoPreviewDescribeConsumer(private val activity: VideoPreviewActivity) : (VideoContent?) -> Unit {

    override fun invoke(content: VideoContent?) {
        if (content != null) {
            val desc = content.videoDescribe
            if (desc != null && desc.isNotEmpty()) {
                val desc2 = content.videoDescribe
                val binding = activity.binding
                binding.describeLayout.visibility = View.VISIBLE
                binding.describeText.visibility = View.VISIBLE
                binding.copyButton.visibility = View.VISIBLE
                binding.describeText.text = content.videoDescribe
                // The copy listener gets the description read here, so the clipboard text matches
                // what was just shown.
                binding.copyButton.setThrottledClickListener(VideoPreviewCopyClick(activity, desc2))
            }
        }
    }
}
