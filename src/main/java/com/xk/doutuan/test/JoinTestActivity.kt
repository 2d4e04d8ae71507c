/*
 * Grabs one frame from each of two videos, shows both in image views and passes them to a
 * LutFilterRenderer drawn on a GLSurfaceView. The same filter instance sits in the LayerRenderer
 * and in SeekBarListener, so seek bar moves change what the renderer draws. getViewBinding checks
 * four required views in turn and names the first one missing.
 */
package com.xk.doutuan.test

import android.media.MediaMetadataRetriever
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.render.LayerRenderer
import app.render.LutFilterRenderer
import binding.ActivityJoinTestBinding
import com.cj.common.R
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

class JoinTestActivity :DCBaseActivity<ActivityJoinTestBinding>(){
    val firstVideoPath = "/storage/emulated/0/Android/data/com.xk.doutuan/files/doutuan/video/20240108/75D8C4CA368599F7F787E925F6CE3D08.mp4"
    val secondVideoPath = "/storage/emulated/0/Android/data/com.xk.doutuan/files/doutuan/video/20240108/2D7144ADF396093E5A81F6F2D945E883.mp4"

    override fun initViews(savedInstanceState: Bundle?) {

        val mediaMetadataRetriever1 = MediaMetadataRetriever()
        mediaMetadataRetriever1.setDataSource(firstVideoPath)
        // The time is in microseconds, so this asks for a frame near one second; a null result
        // makes the later firstBitmap!! throw.
        val firstBitmap = mediaMetadataRetriever1.getFrameAtTime(1000000)
        mediaMetadataRetriever1.release()

        val mediaMetadataRetriever2 = MediaMetadataRetriever()
        mediaMetadataRetriever2.setDataSource(secondVideoPath)
        // With no time given the retriever picks a representative frame; !! throws at once if none
        // is returned.
        val secondBitmap = mediaMetadataRetriever2.frameAtTime!!
        mediaMetadataRetriever2.release()

        // progress starts at 0.5, the same value SeekBarListener writes for a seek bar position of
        // 50.
        val lutFilterRenderer = LutFilterRenderer(secondBitmap).apply {
            fromBitmap = firstBitmap!!
            progress=0.5f
        }
        val layerRenderer = LayerRenderer().apply {
            layers.add(lutFilterRenderer)
        }
        binding.surfaceView.apply {
            // GLSurfaceView needs the ES 2.0 client version set before setRenderer, which also
            // starts its render thread.
            setEGLContextClientVersion(2)

            setRenderer(layerRenderer)

        }


        binding.firstImageView.setImageBitmap(firstBitmap)
        binding.secondImageView.setImageBitmap(secondBitmap)
        binding.seekBar.setOnSeekBarChangeListener(
            SeekBarListener(lutFilterRenderer)
        )
    }


    class SeekBarListener(private val filter: LutFilterRenderer) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Divides by 100 to get a fraction, so position 25 gives 0.25.
            filter.progress =  progress / 100.0f
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }

    }

    override fun getViewBinding(): ActivityJoinTestBinding {
        val view = layoutInflater.inflate(2131558447, null, false)
        // tracks the id of the view that is checked, for the error message
        var missingId = 2131362241
        val firstImageView = ViewUtils.findChildViewById(2131362241, view) as ImageView?
        if (firstImageView != null) {
            missingId = 2131362242
            val secondImageView = ViewUtils.findChildViewById(2131362242, view) as ImageView?
            if (secondImageView != null) {
                missingId = 2131362848
                val seekBar = ViewUtils.findChildViewById(2131362848, view) as SeekBar?
                if (seekBar != null) {
                    missingId = R.id.surface_view
                    val surfaceView = ViewUtils.findChildViewById(R.id.surface_view, view) as GLSurfaceView?
                    if (surfaceView != null) {
                        return ActivityJoinTestBinding.bind(view)
                    }
                }
            }
        }
        // Reached only after a null lookup; missingId then holds the ID that failed, e.g.
        // 2131362848 when the seek bar is missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
