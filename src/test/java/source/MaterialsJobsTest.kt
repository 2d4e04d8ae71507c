package source

import android.content.ContentUris
import android.os.Environment
import android.provider.MediaStore
import app.base.TaskCallback
import app.core.FfmpegCommands
import app.core.MediaFiles
import app.util.shareFiles
import android.content.Intent
import android.net.Uri
import app.login.AccountKit
import app.login.AccountKit.await
import app.login2.LoginViewModel
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.App
import com.xk.doutuan.TestServer
import com.xk.doutuan.source.model.UrlInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import source.viewmodel2.MaterialDetailLambda
import source.viewmodel2.SourceViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking

/** Material detail and download to the gallery, through SourceViewModel and MediaFiles, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MaterialsJobsTest {
    private lateinit var vm: SourceViewModel

    @Before fun login() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        AccountKit.start()
        MMkvUtil.put("token", await(LoginViewModel().login("13800000001", "123456"))!!.token)
        vm = SourceViewModel()
    }

    /** Records the listener calls of one download. */
    class Result : MediaFiles.DownloadListener {
        var path: String? = null
        var saved = false
        var failed = false
        override fun onStart() {}
        override fun onProgress(progress: Int) {}
        override fun onDownloaded(type: Int, path: String, saved: Boolean) { this.saved = saved; this.path = path }
        override fun onFailed() { failed = true }
    }

    private fun download(url: String, isVideo: Boolean) = Result().also { r ->
        MediaFiles.downloadBitmap(url, isVideo, r)
        AccountKit.until { r.path != null || r.failed }
    }

    @Test
    fun detailThenDownloadVideoToGallery() {
        val info = await(vm.apiRequest(MaterialDetailLambda(vm, "m1", null)))!!
        assertEquals(2, info.productList!!.size)
        // The gallery's rows (Robolectric numbers inserts from 1) take the copied bytes.
        val gallery = ByteArrayOutputStream()
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        for (n in 1L..2L) resolver.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, n)) { gallery }
        val r = download(info.videoList!![0], true)
        assertTrue(r.saved)
        assertEquals(File(r.path!!).length(), gallery.size().toLong())
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.insertStatements.last().uri)
        // The second time the cached file is saved without a download.
        assertEquals(r.path, download(info.videoList!![0], true).path)
    }

    @Test
    fun missingFileFails() {
        val r = download("http://127.0.0.1:${TestServer.server.port()}/files/img/none.jpg", false)
        assertTrue(r.failed)
    }

    @Test
    fun downloadedMaterialIsCounted() {
        val picked = arrayListOf(UrlInfo().apply { materialId = "mt3a" })
        assertEquals("0", await(vm.checkMaterialDownload(picked)))
        await(vm.markDownloadMaterial(1, "mt3a", "b1", "1"))
        assertEquals("1", await(vm.checkMaterialDownload(picked)))
    }

    @Test
    fun clipRulesVoiceIsLoopedByFfmpeg() {
        val rules = runBlocking { vm.getRegulationModuleList("1", 1, 10) }.data!!.rows!![0]
        val voice = Result().also { MediaFiles.fetchMedia(rules.voiceAddress!!, 3, it); AccountKit.until { it.path != null || it.failed } }
        val out = File(MediaFiles.getDirPath("audio"), "voice.aac")
        var done: String? = null
        FfmpegCommands.encodeAudio(voice.path!!, out.path, object : TaskCallback {
            override fun onStart() {}
            override fun onSuccess(path: String) { done = path }
            override fun onFailed() { done = "" }
            override fun onProcessProgress(progress: Float) {}
        }, 3000, 0.5f)
        AccountKit.until { done != null }
        assertEquals(out.path, done)
        assertTrue(out.length() > 0)
    }

    @Test
    fun circlePicturesAreFetchedAndShared() {
        val circle = source.viewmodel.SourceViewModel()
        val row = await(circle.getSourceList(1))!!.rows!![0]
        val files = (row.picList.map { it.fileAddress to 0 } + row.videoList.map { it.fileAddress to 1 }).map { (url, type) ->
            Result().also { MediaFiles.fetchMedia(url, type, it); AccountKit.until { it.path != null || it.failed } }.path!!
        }
        val app = RuntimeEnvironment.getApplication()
        shareFiles(app, *files.map { File(it) }.toTypedArray())
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("com.xk.doutuan.fileprovider", "com.xk.doutuan.fileprovider"), uris.map { it.authority })
    }
}
