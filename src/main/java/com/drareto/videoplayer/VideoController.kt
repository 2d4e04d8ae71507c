/*
 * Player controls overlay that forwards taps and seek-bar drags to a VideoPlayerController and
 * keeps the play icons in step. The play button toggles between start and pause, marking play as
 * selected and showing the center play icon while paused; back and scale leave or enter full
 * screen. videoPlayer is lateinit, so it must be assigned before any callback fires.
 */
package com.drareto.videoplayer

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.xk.doutuan.R
import player.VideoPlayerController

class VideoController protected constructor(): RelativeLayout(null), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    var controllerLayoutId = 0
    lateinit var controllerView: View
    lateinit var videoPlayer:VideoPlayerController


    var back:ImageView? = null
    var title:TextView? = null

    var centerPlay:ImageView? = null

    var play:ImageView? = null
    var progress:TextView? = null
    var duration:TextView? = null

    var seekBar:SeekBar? = null

    var scale:ImageView? = null
    var loading:ProgressBar? = null



    override fun onClick(v: View?) {
        val i = v?.id
        if(i == R.id.back){
            videoPlayer.setFullScreen(false)
        }else if(i == R.id.centerPlay){
            // The center button only starts playback, while the play button toggles.
            videoPlayer.start()
            centerPlay?.visibility = View.INVISIBLE
            play?.isSelected = false
        }else if(i == R.id.play){
            if (!videoPlayer.isPlaying()){
                videoPlayer.start()
                play?.isSelected = false
                centerPlay?.visibility = View.INVISIBLE
            }else{
                videoPlayer.pause()
                play?.isSelected = true
                centerPlay?.visibility = View.VISIBLE
            }
        }else if(i == R.id.scale){
            videoPlayer.setFullScreen(true)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The seek bar progress is divided by 1000 before seeking, so 5000 becomes 5, and playback
        // resumes if it was paused.
        videoPlayer.seekTo(seekBar!!.progress/1000)
        if (!videoPlayer.isPlaying()){
            videoPlayer.start()
        }
    }


    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE){
            if (videoPlayer.isPlaying()){
            }
        }
    }

}
