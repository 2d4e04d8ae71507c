/*
 * Listens for one bitmap save. Each success appends its path to the activity's savedPaths. The
 * save that brings the count up to the number of bitmaps sorts the paths with FileNameComparator
 * and triggers the share callback.
 */
package com.xk.doutuan.source.activity

import app.core.MediaFiles
import app.ui.callback.FileNameComparator
import com.cj.common.log.CJLog
import utils.ViewUtils
import java.util.Collections

class PuzzleSaveCallback(private val activity: PuzzlePreviewActivity, private val shareCallback: PuzzlePreviewActivity.PreviewCallback) : MediaFiles.DownloadListener {

    override fun onStart() {
        ViewUtils.showToast("网络异常")
    }
    override fun onProgress(progress: Int) {

    }

    override fun onDownloaded(message_action: Int, filePath: String, isVideo: Boolean) {

        activity.savedPaths.add(filePath)
        CJLog.d("bitmapList 图片张数${activity.savedPaths.size}||savePath:${filePath}")
        // One callback exists per bitmap, and all of them share savedPaths; with three bitmaps,
        // only the third completed save reaches this branch.
        if (activity.savedPaths.size == activity.bitmaps.size) {
            if (activity.savedPaths.size > 1) {
                Collections.sort(
                    activity.savedPaths,
                    FileNameComparator()
                );
            }
            shareCallback.onComplete()
        }
    }
    override fun onFailed() {
        // A failed save adds no path, so the count never reaches the total and sharing does not
        // start.
        ViewUtils.showToast("图片保存失败")
    }

}
