/*
 * Test screen that muxes one fixed video file with one fixed audio file into a new MP4 when its
 * button is tapped. The button starts a coroutine, which builds a callback and runs
 * AudioVideoMuxTask on a new plain thread. The result path or an error is only logged.
 */
package com.xk.doutuan.mill.videohandler

import android.os.Bundle
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.media.source.AudioVideoMuxTask
import binding.ActivityMillTestBinding
import com.cj.common.log.CJLog
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import image.picker.Callback
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import utils.ViewUtils

class MillTestActivity : DCBaseActivity<ActivityMillTestBinding>() {

    /**
     * Fixed absolute inputs in the app's external storage; the mux only works if these files exist
     * on the device.
     */
    private val videoPath = "/storage/emulated/0/Android/data/com.xk.doutuan/files/media_out/LVideo_Test202208_10-104812.mp4"

    private val audioPath = "/storage/emulated/0/Android/data/com.xk.doutuan/files/audio_out/DT_mofashi_audio_202208_10-105103.aac"
    /**
     * Built once when the activity is constructed, so every tap in the same activity instance
     * targets the same file, named with a yyyyMM_dd-HHmmss timestamp.
     */
    private val outputPath = "${App.getContext().getExternalFilesDir("media_out_test")}${File.separator}" +
            "DT_mofashi_test${SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date())}.mp4"

    override fun initViews(savedInstanceState: Bundle?) {
        binding.button.setOnClickListener {
            // mix returns as soon as the thread starts, so the coroutine does not wait for the mux
            // to finish.
            lifecycleScope.launch {
                mix()
            }
        }
    }

    override fun getViewBinding(): ActivityMillTestBinding {
        val view = layoutInflater.inflate(R.layout.activity_mill_test, null, false)
        // The lookup only checks that the button exists and throws with the resource name if it is
        // missing; the binding is then built from the same view.
        val button = ViewUtils.findChildViewById(R.id.button, view) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button))
        return ActivityMillTestBinding.bind(view)
    }

    /**
     * 视频合成
     */
    fun mix(){
        val callback :Callback = object :Callback{
            override fun onResult(outputPath: String) {
                CJLog.i("sss  mix完成，path=$outputPath")
            }

            override fun onError() {
                CJLog.i("sss  mix异常")
            }
        }
        // The task runs on its own thread, so the callback may be invoked off the main thread.
        val muxRunnable = AudioVideoMuxTask(1,videoPath,audioPath,outputPath,callback)
        Thread(muxRunnable).start()
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }

}
