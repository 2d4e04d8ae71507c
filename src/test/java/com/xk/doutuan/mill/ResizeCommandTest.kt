/*
 * Tests FFmpegCommands.buildResizeCommand by running it through RxFFmpegInvoke on a real 1440x1080
 * input made with the ffmpeg binary. FFmpegResultSubscriber passes the outcome to the
 * ProcessListener: onFinished stores the output path and onFailed stores an empty string. Either
 * way done stops being null, so the wait ends. ffprobe then reads the output's stream size.
 */
package com.xk.doutuan.mill

import callback.ProcessListener
import com.xk.doutuan.App
import com.xk.doutuan.mill.MillKit.until
import ffmpeg.FFmpegCommands
import helper.FFmpegResultSubscriber
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** An oversized video is scaled down by ffmpeg before the mill takes it; the listener gets the output. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ResizeCommandTest {

    @Test
    fun scalesTheVideo() {
        val dir = App.getAppContext().getExternalFilesDir("ffmpeg_out")!!
        val input = File(dir, "big.mp4").path
        // Needs ffmpeg on the PATH; one second at 10 fps keeps the input small.
        ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=1440x1080:rate=10", "-t", "1", input)
            .redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor()
        val output = File(dir, "small.mp4").path
        var done: String? = null
        RxFFmpegInvoke.getInstance().runCommandRxJava(FFmpegCommands.buildResizeCommand(720, 540, input, output))
            .subscribe(FFmpegResultSubscriber(object : ProcessListener {
                override fun onStart() {}
                override fun onProcessProgress(progress: Float) {}
                override fun onFinished(outputPath: String?) { done = outputPath }
                override fun onFailed() { done = "" }
            }, output))
        until { done != null }
        assertEquals(output, done)
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0", output)
            .start().inputStream.bufferedReader().readText().trim()
        // csv=p=0 prints only width,height, so a 720 by 540 stream reads 720,540.
        assertEquals("720,540", probe)
    }
}
