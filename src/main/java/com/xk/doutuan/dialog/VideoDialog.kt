package com.xk.doutuan.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.drareto.videoplayer.CJVideoView
import com.cj.common.base.BaseDialog
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import binding.VideoDialogBinding
import format.TimeFormatter
import gallery.GalleryConfig
import listener.SimpleListener
import player.SaveProgressListener
import player.VideoPlayerController
import utils.ViewUtils

/**
 * Dialog that plays one fixed video with a seek bar and play, close and next controls, and
 * releases the player on every dismiss.
 */
class VideoDialog(activity: DCBaseActivity<*>) :
    BaseDialog<VideoDialogBinding>(activity), LifecycleObserver, SeekBar.OnSeekBarChangeListener {

    val activityContext: Context = activity
    @JvmField
    var videoUrl = "https://media.example/video/抖音UID查看指导视频.MP4"

    val videoPlayer = VideoPlayerController()


    // Binds the inflated layout, failing on the first missing child view
    override fun getViewBinding(): VideoDialogBinding {
        val view = layoutInflater.inflate(2131558566, null, false)
        // id always holds the ID of the view being looked up, so the exception below names the
        // first child that was missing.
        var id = 2131362091
        val totalTime = ViewUtils.findChildViewById(2131362091, view) as TextView?
        if (totalTime != null) {
            id = 2131362310
            val closeButton = ViewUtils.findChildViewById(2131362310, view) as ImageView?
            if (closeButton != null) {
                id = 2131362384
                val playButton = ViewUtils.findChildViewById(2131362384, view) as ImageView?
                if (playButton != null) {
                    id = 2131362394
                    val nextButton = ViewUtils.findChildViewById(2131362394, view) as ImageView?
                    if (nextButton != null) {
                        id = 2131362721
                        val currentTime = ViewUtils.findChildViewById(2131362721, view) as TextView?
                        if (currentTime != null) {
                            id = 2131362833
                            val seekBar = ViewUtils.findChildViewById(2131362833, view) as SeekBar?
                            if (seekBar != null) {
                                id = 2131363354
                                val videoView = ViewUtils.findChildViewById(2131363354, view) as CJVideoView?
                                if (videoView != null) {
                                    return VideoDialogBinding(
                                        view as CardView,
                                        totalTime,
                                        closeButton,
                                        playButton,
                                        nextButton,
                                        currentTime,
                                        seekBar,
                                        videoView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Views after that one were not checked.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {

        videoPlayer.bindView(activityContext, (binding as VideoDialogBinding).videoView)
        videoPlayer.setDataSource(videoUrl, false)

        // Touches outside do nothing. Closing goes through dismiss(), which also releases the
        // player.
        setCanceledOnTouchOutside(false)

        (binding as VideoDialogBinding).seekBar.setOnSeekBarChangeListener(this)

        videoPlayer.setListener(object : SaveProgressListener {
            override fun onPrepared() {

            }

            // max is set before progress on every tick because SeekBar clamps progress to the
            // current max. A stale, smaller max would pin the bar at its end.
            override fun onProgress(progress: Int, duration: Int) {

                (binding as VideoDialogBinding).seekBar.max = duration

                // 更新进度条
                (binding as VideoDialogBinding).seekBar.progress = progress

                // 更新当前播放时间文本框
                (binding as VideoDialogBinding).totalTime.text = TimeFormatter.formatDuration(duration)
                (binding as VideoDialogBinding).currentTime.text = TimeFormatter.formatDuration(progress)

            }

            override fun onStart() {

                (binding as VideoDialogBinding).playButton.setImageResource(R.mipmap.ic_pause)
            }

            override fun end() {

                // On completion, playback rewinds to DEFAULT_POSITION and shows the play icon, so
                // the next tap replays from the start.
                videoPlayer.seekTo(DEFAULT_POSITION)
                (binding as VideoDialogBinding).playButton.setImageResource(R.mipmap.ic_play)
            }
        })

        (binding as VideoDialogBinding).closeButton.setOnClickListener {
            dismiss()
        }

        (binding as VideoDialogBinding).playButton.setOnClickListener {
            // The icon shows the state after the toggle: pause while playing, play while paused.
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause()
                (binding as VideoDialogBinding).playButton.setImageResource(R.mipmap.ic_play)
            } else {
                videoPlayer.play()
                (binding as VideoDialogBinding).playButton.setImageResource(R.mipmap.ic_pause)
            }
        }

        (binding as VideoDialogBinding).nextButton.setOnClickListener {
            dismiss()
        }


    }

    override fun dismiss() {
        // The close and next buttons both end here, so the player is released whichever way the
        // dialog closes.
        super.dismiss()
        videoPlayer.release(true)
    }

    /**
     * These run only while this object is registered as an observer of some lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        videoPlayer.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

        videoPlayer.pause()

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Integer division drops the remainder. Progress 65432 seeks to 65.
        val time = (seekBar.progress / 1000)
        videoPlayer.seekTo(time)
    }

    class Callbacks : SimpleListener() {

    }

    /** Marks the gallery opened from this dialog (no counter, no tabs). */
    class VideoGalleryConfig : GalleryConfig()


    companion object {
        /**
         * Position the player rewinds to when playback ends.
         */
        const val DEFAULT_POSITION = 0
    }
}
