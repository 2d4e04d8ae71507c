/*
 * Reflects playback state in the preview UI. prepare hides the play icon and end shows it again,
 * while pause changes nothing. onProgress updates the seek bar and both time labels.
 */
package app.ui.callback

import android.annotation.SuppressLint
import android.view.View
import com.xk.doutuan.source.activity.VideoPreviewActivity
import player.SaveProgressListener

/**
 * 视频预览页 — 进度监听
 */
class VideoPreviewProgressListener(private val activity: VideoPreviewActivity) : SaveProgressListener {

    override fun end() {
        activity.binding.playIcon.visibility = View.VISIBLE
    }

    override fun pause() {}

    override fun prepare() {
        activity.binding.playIcon.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(current: Int, total: Int) {
        // Max is set before progress because a SeekBar clamps progress to its current max. With
        // old max 100, total 500 and current 300, the other order would leave progress at 100.
        activity.binding.seekBar.max = total
        activity.binding.seekBar.progress = current
        activity.binding.currentTime.text = VideoPreviewActivity.formatDuration(activity, current)
        activity.binding.totalTime.text = VideoPreviewActivity.formatDuration(activity, total)
    }
}
