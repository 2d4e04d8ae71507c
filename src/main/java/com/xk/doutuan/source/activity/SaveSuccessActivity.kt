/*
 * Plays back a saved video from the path in the launching intent and keeps the player in step with
 * the activity lifecycle. initViews reads the path, binds the player to the video view, wires the
 * title bar and clickable views, then loads and starts playback. onPause records whether playback
 * had already stopped, so onResume restarts only what the pause interrupted, and onDestroy
 * releases the player. getViewBinding inflates the layout and checks every required child before
 * building the binding.
 */
package com.xk.doutuan.source.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.SaveSuccessBinding
import app.ui.callback.SaveSuccessListener
import com.drareto.videoplayer.CJVideoView
import com.cj.common.view.CJTitleBar
import com.xk.doutuan.base.DCBaseActivity
import listener.ButtonTouchListener
import listener.NavigationClickListener
import utils.ViewUtils as ViewBindingUtils
import player.VideoPlayerController

class SaveSuccessActivity : DCBaseActivity<SaveSuccessBinding>() {
    /**
     * Set once in initViews from the "output_path" extra and stays null if the extra is absent.
     */
    var outputPath: String? = null
    val player = VideoPlayerController()
    /**
     * True when the player was not playing at the moment onPause ran, so a video the user stopped
     * or that had already ended is not restarted on resume.
     */
    var paused = false

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun initViews(savedInstanceState: Bundle?){
        this.outputPath = intent.getStringExtra("output_path")
        (binding as SaveSuccessBinding).titleBar.setBackClickListener { finish() }
        val videoView = (binding as SaveSuccessBinding).videoView
        player.bindView(this, videoView)
        player.setLooping(false)
        (binding as SaveSuccessBinding).actionImage.setOnClickListener(NavigationClickListener(8, this))
        (binding as SaveSuccessBinding).videoView.setOnClickListener(ButtonTouchListener(this, 7))
        // A missing path is passed as an empty string rather than null, and looping is already
        // off, so the video plays once.
        player.load(this.outputPath ?: "", false)
        player.play()
        player.setListener(SaveSuccessListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release(true)
    }

    override fun onPause() {
        super.onPause()
        // Read before pause() so it reflects the state the user left, not the state pause() itself
        // produces.
        paused = !player.isPlaying()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        if (!paused) {
            player.resume()
        }
    }

    /**
     * Each lookup first stores its id, so when a child is missing the exception names the first
     * missing one. Children the binding does not keep are only checked for presence.
     */
    override fun getViewBinding(): SaveSuccessBinding {
        val view = layoutInflater.inflate(2131558465, null, false)
        var id = 2131362384
        val actionImage = ViewBindingUtils.findChildViewById(2131362384, view) as ImageView?
        if (actionImage != null) {
            id = 2131362390
            if ((ViewBindingUtils.findChildViewById(2131362390, view) as ImageView?) != null) {
                id = 2131362464
                if ((ViewBindingUtils.findChildViewById(2131362464, view) as ConstraintLayout?) != null) {
                    id = 2131363035
                    val titleBar = ViewBindingUtils.findChildViewById(2131363035, view) as CJTitleBar?
                    if (titleBar != null) {
                        id = 2131363235
                        if ((ViewBindingUtils.findChildViewById(2131363235, view) as TextView?) != null) {
                            id = 2131363353
                            if ((ViewBindingUtils.findChildViewById(2131363353, view) as FrameLayout?) != null) {
                                id = 2131363354
                                val videoView = ViewBindingUtils.findChildViewById(2131363354, view) as CJVideoView?
                                if (videoView != null) {
                                    return SaveSuccessBinding(view as ConstraintLayout, actionImage, titleBar, videoView)
                                }
                            }
                        }
                    }
                }
            }
        }
        // 指出缺失的子视图
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
