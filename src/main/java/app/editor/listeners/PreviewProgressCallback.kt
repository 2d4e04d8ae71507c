/*
 * Mirrors save progress onto MillPreviewActivity's seek bar, its elapsed/total time text and its
 * play button icon. Cancel changes nothing.
 */
package app.editor.listeners

import android.annotation.SuppressLint
import com.xk.doutuan.R
import com.xk.doutuan.mill.MillPreviewActivity
import player.SaveProgressListener

internal class PreviewProgressCallback(private val activity: MillPreviewActivity) : SaveProgressListener {

    @SuppressLint("SetTextI18n")
    public override fun onProgress(progress: Int, total: Int) {
        // max is reset on every call before progress is set, so the bar follows a total that
        // changes between calls. The text reads progress/total, with each value passed through
        // formatTime.
        activity.binding.seekBar.max = total
        activity.binding.seekBar.progress = progress
        activity.binding.progressText.text =
            MillPreviewActivity.formatTime(activity, progress) + "/" + MillPreviewActivity.formatTime(activity, total)
    }

    public override fun onCancel() {
    }

    public override fun onStart() {
        activity.binding.playButton.setImageResource(R.drawable.ic_video_pause)
    }

    public override fun end() {
        activity.binding.playButton.setImageResource(R.drawable.ic_video_play)
    }
}
