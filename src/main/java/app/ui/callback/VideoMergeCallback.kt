/*
 * Reports the export stage of the join screen. Progress is mapped into the upper half of the
 * activity's progress bar. Success waits briefly, then opens the video preview with the output
 * path and the activity's share and module fields before finishing this screen. An error is logged
 * and shown as a toast.
 */
package app.ui.callback

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.drama.DramaVideoProcessor
import com.cj.common.log.CJLog
import com.xk.doutuan.source.activity.JoinVideoActivityV2
import com.xk.doutuan.source.activity.VideoPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 视频合并导出回调
 */
internal class VideoMergeCallback(
    private val activity: JoinVideoActivityV2
) : DramaVideoProcessor.ExportListener {

    override fun onStart(state: String) {
        // 不需要处理开始状态
    }

    override fun onProgress(progress: Float) {
        CJLog.i("zzz剧情大师进度:$progress")
        // Maps 0..1 to 50..100, e.g. 0.4 gives 40 / 2 + 50 = 70.
        val totalProgress = (progress * 100).toInt() / 2 + 50
        activity.updateProgress(totalProgress)
    }

    override fun onAudioReady(videoPath: String) {
        // 此处不需要特殊处理
    }

    override fun onSuccess(videoPath: String) {
        activity.updateProgress(50)
        // Launched in lifecycleScope, so the navigation is dropped if the activity is destroyed
        // during the 500 ms delay.
        activity.lifecycleScope.launch {
            delay(500)
            withContext(Dispatchers.Main) {
                val intent = Intent(activity, VideoPreviewActivity::class.java).apply {
                    putExtra("output_path", videoPath)
                    putExtra("share_id", activity.shareId)
                    putExtra("detailIds", activity.detailIds)
                    putExtra("managerId", activity.managerId)
                    putExtra("moduleId", activity.moduleId)
                }
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    override fun onError(msg: String) {
        // Logs the message and shows it to the user on the main thread.
        CJLog.i("zzz剧情大师导出失败:$msg")
        activity.runOnUiThread {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
