/*
 * Mirrors a save operation's progress onto the hot video screen. The play button is hidden when
 * saving starts and shown again at the end. Each progress callback moves the seek bar and both
 * time labels.
 */
package app.hotvideo

import android.annotation.SuppressLint
import android.view.View
import com.xk.doutuan.hotvideo.HotVideoActivity
import player.SaveProgressListener

/**
 * 视频进度监听器实现类
 */
internal class DownloadProgressListener(private val activity: HotVideoActivity) :
        SaveProgressListener {
    override fun onStart() {
        activity.binding.playButton.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(pos: Int, duration: Int) {
        // Max is set again on every tick because the duration arrives with each update.
        activity.binding.seekBar.setMax(duration)
        activity.binding.seekBar.progress = pos
        activity.binding.tvCurrentTime.text = activity.formatTime(pos)
        activity.binding.totalTime.text = activity.formatTime(duration)
    }

    override fun onFailed() {}
    override fun end() {
        activity.binding.playButton.visibility = View.VISIBLE
    }
}
