/*
 * Marks processing as complete on the output screen, copies the result into the video directory
 * under a new timestamped name, then routes to the finish screen with that copy's path.
 */
package app.drama.handler

import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.activity.DramaOutPutActivity
import app.core.ImageUtils
import app.core.MediaFiles

class HandleFinishCoroutine(
    private val activity: DramaOutPutActivity,
    private val outputPath: String
) {
    suspend fun run() {
        activity.binding.progressBar.progress = 100
        activity.binding.progressText.text = "视频处理中100%"
        CJLog.i("视频处理成功，路径:$outputPath")
        // The name is the kj_ prefix plus the current millisecond time, so successive runs write
        // separate files.
        val path = MediaFiles.getVideoDirPath()+"${"kj_"}${System.currentTimeMillis()}.mp4"
        ImageUtils.copyFile(outputPath,path)

        // Passes the copied path, not outputPath, and asks for a result under request code 1.
        ARouter.getInstance().build("/app/drama_finish")
            .withString("output_path", path)
            .navigation(activity, 1)
    }
}
