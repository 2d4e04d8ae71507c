/*
 * Handles the result of converting one media item to mp4 for the join screen. Success replaces
 * that item's path in the activity's media list with the converted file, and failure removes the
 * item from the list. Whatever the outcome, only the callback built with the last index
 * (totalCount - 1) posts dispatch code 8 for the activity onto the main looper.
 */
package app.ui.callback

import android.os.Handler
import android.os.Looper
import app.base.TaskCallback
import com.drareto.sv_service.joiner.MediaInfo
import com.cj.common.log.CJLog
import com.cj.common.tools.DispatchRunnable2
import com.xk.doutuan.source.activity.JoinVideoActivityV2

/**
 * 视频转换回调
 */
internal class VideoJoinCallback(
    private val activity: JoinVideoActivityV2,
    private val mediaInfo: MediaInfo,
    private val index: Int,
    private val totalCount: Int
) : TaskCallback {

    override fun onFailed() {
        CJLog.i("ccc,mp4转换失败")
        // indexOf finds the item by equality; if it is absent the result is -1 and removeAt
        // throws.
        val videoIndex = activity.mediaList.indexOf(mediaInfo)
        activity.mediaList.removeAt(videoIndex)
        if (index == totalCount - 1) {
            Handler(Looper.getMainLooper()).post(DispatchRunnable2(8, activity))
        }
    }

    override fun onStart() {
        CJLog.i("ccc,开始转mp4")
    }

    override fun onSuccess(path: String) {
        CJLog.i("ccc,转mp4成功")
        val videoIndex = activity.mediaList.indexOf(mediaInfo)
        CJLog.i("ccc,改变路径，index=$videoIndex,p0=$path")
        activity.mediaList[videoIndex].path = path
        if (index == totalCount - 1) {
            Handler(Looper.getMainLooper()).post(
                DispatchRunnable2(
                    8,
                    activity
                )
            )
        }
    }

    override fun onProcessProgress(v: Float) {
        CJLog.i("ccc,mp4转换进度:$v")
    }
}
