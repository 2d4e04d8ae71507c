package com.xk.doutuan.mill

import app.mill.VideoHandleViewModel
import com.xk.doutuan.App
import com.xk.doutuan.mill.MillKit.await
import com.xk.doutuan.mill.MillKit.until
import helper.FileDownloader
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The picture-in-picture material the options name is downloaded from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FileDownloaderTest {

    @Test
    fun downloadsPipMaterial() {
        MillKit.freshUser()
        val material = await(VideoHandleViewModel().getMillRandom(12))!!.picInPicMaterials[0]
        var path: String? = null
        var finished = false
        FileDownloader.download(material.fileAddress, material.type, object : FileDownloader.Callback {
            override fun onProgress(progress: Int) {}
            override fun onComplete(code: Int, filePath: String, isFinished: Boolean) { finished = isFinished; path = filePath }
            override fun onError() { path = "" }
            override fun onNetError() { path = "" }
        })
        until { path != null }
        assertTrue(finished && File(path!!).length() > 0)
    }
}
