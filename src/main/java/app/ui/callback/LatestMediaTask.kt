/*
 * Closes the save dialog, then asks the media view model to mark the current pager item's material
 * as downloaded. It passes 1 for video or 0 otherwise, plus a key made of the user id followed by
 * the current time in milliseconds. The success toast is shown at once, not after the request
 * answers.
 */
package app.ui.callback

import app.goods.detail.SourceIdObserver
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.source.activity.MediaActivity

/**
 * 标记当前素材下载的Runnable
 */
internal class LatestMediaTask(
    private val activity: MediaActivity,
    private val isVideo: Boolean
) : Runnable {
    
    override fun run() {
        activity.getSaveDialog().dismiss()
        
        val viewModel = activity.mediaViewModel
        // An item with no material id is sent with an empty string.
        val materialId = activity.mediaList[activity.binding.viewPager.currentItem].materialId ?: ""
        val userId = MMkvUtil.get("user_id", "") as String
        val key = userId + System.currentTimeMillis()
        
        val liveData = viewModel.markDownloadMaterial(
            if (isVideo) 1 else 0,
            materialId,
            key,
            "1"
        )
        
        liveData.observe(
            activity,
            SourceIdObserver(17, MediaActivityFlagSetter(activity))
        )
        
        activity.showSaveResultToast(1, 1)
    }
}
