/*
 * A test screen whose single button runs an FFmpeg command that joins one audio file with itself
 * into a new file. getViewBinding inflates the layout and confirms the button exists; initViews
 * attaches ConcatClickAction through the throttled click listener.
 */
package com.xk.doutuan.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.core.TestFfmpegSubscriber
import binding.ActivityFfmpegTestBinding
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils
import io.microshow.rxffmpeg.RxFFmpegInvoke
import app.ui.setThrottledClickListener

class FFmpegTestActivity:DCBaseActivity<ActivityFfmpegTestBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        binding.btnConcat.setThrottledClickListener(ConcatClickAction)
    }

    override fun getViewBinding(): ActivityFfmpegTestBinding {
        // The lookup only checks the button exists, failing with its resource name if not; bind
        // then builds the binding from the same view.
        val view = layoutInflater.inflate(2131558436, null, false)
        val button = ViewUtils.findChildViewById(2131361965, view) as Button?
        if (button == null) {
            val resourceName = view.resources.getResourceName(2131361965)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return ActivityFfmpegTestBinding.bind(view)
    }


    private object ConcatClickAction: (View) -> Unit {

        override fun invoke(view: View) {
            val callback = FFmpegExportCallback()
            // The filter takes the audio of both inputs and concatenates them as 2 segments with
            // no video and one audio stream, labelled aout, which -map writes to the output path.
            val command = arrayOf(
                "ffmpeg",
                "-i",
                "/sdcard/Android/data/com.xk.doutuan/files/doutuan/audio/empty.mp3",
                "-i",
                "/sdcard/Android/data/com.xk.doutuan/files/doutuan/audio/empty.mp3",
                "-filter_complex",
                "[0:a][1:a]concat=n=2:v=0:a=1[aout]",
                "-map",
                "[aout]",
                "/sdcard/Android/data/com.xk.doutuan/files/doutuan/audio/result_empty.mp3"

            )
            RxFFmpegInvoke.getInstance().runCommandRxJava(command)
                .subscribe(
                    TestFfmpegSubscriber(callback)
                )

        }


    }


}
