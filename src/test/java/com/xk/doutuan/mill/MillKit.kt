package com.xk.doutuan.mill

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.LiveData
import app.login.AccountKit
import app.login.UserApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.http.service.HttpManage
import com.tencent.mmkv.MMKV
import com.xk.doutuan.App
import com.xk.doutuan.TestServer
import com.xk.doutuan.home6.HomeKit
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** Test helper: a fresh user on the stand-in server; the mill reached from Home with a camera clip picked. */
object MillKit {
    fun freshUser() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        AccountKit.start()
        MMkvUtil.removeKey("token")
        val api = HttpManage.create(UserApi::class.java)
        val phone = "1370" + (1000000..9999999).random()
        val info = runBlocking {
            api.sendVerifyCode(phone, 0)
            api.register(phone, "123456", TestServer.server.lastSms(phone), "0")
            api.login(phone, "123456")
        }.data!!
        MMkvUtil.put("token", info.token)
        MMkvUtil.put("user_id", info.userId)
    }

    /** Runs the main looper, its clock moving on, until [done] holds (20 s at most). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) HomeKit.until { done() }
    }

    fun <T> await(data: LiveData<T>): T? {
        var value: T? = null
        data.observeForever { value = it }
        until { value != null }
        return value
    }

    /** Taps item [position] through the listener its screen set on [adapter]. */
    fun tap(adapter: BaseQuickAdapter<*, *>, position: Int) =
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(App.getAppContext()), position)

    /** The next [cls] started, built from its intent. */
    fun <T : android.app.Activity> next(cls: Class<T>): T {
        var intent: Intent? = null
        until { generateSequence { shadowOf(HomeKit.app).nextStartedActivity }
            .firstOrNull { it.component?.className == cls.name }?.also { intent = it } != null }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private val requests = HashMap<android.app.Activity, Int>()

    /** The screen [from] started for a result, built from its intent. */
    fun <T : android.app.Activity> forResult(from: android.app.Activity, cls: Class<T>): T {
        var sent: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        until { generateSequence { shadowOf(from).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == cls.name }?.also { sent = it } != null }
        return Robolectric.buildActivity(cls, sent!!.intent).setup().get().also { requests[it] = sent!!.requestCode }
    }

    /** [to] gets the result [from] set, under the request code it started [from] with. */
    fun reply(from: android.app.Activity, to: android.app.Activity) =
        shadowOf(to).callOnActivityResult(requests.remove(from)!!, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /** Runs the looper until the processor starts its render, which stops here: Robolectric has no EGL display. */
    fun untilRenderStops(done: () -> Boolean) {
        val stop = runCatching { until(done) }.exceptionOrNull()
        org.junit.Assert.assertTrue(stop!!.stackTrace.any { it.className.startsWith("app.gl.FrameRenderer") })
    }

    /** A 6 s 720x1280 camera clip made by ffmpeg, as the device's media store and decoder see it. */
    val clip: String by lazy {
        val file = File(App.getAppContext().getExternalFilesDir("DCIM"), "clip.mp4")
        ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=720x1280:rate=10", "-f", "lavfi", "-i", "sine",
            "-t", "6", "-pix_fmt", "yuv420p", file.path).redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor()
        file.path
    }

    fun device() {
        mapOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "6000", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "720",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "1280", MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT to "60")
            .forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(clip, k, v) }
        ShadowMediaMetadataRetriever.addFrame(clip, 1L, Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 0) }
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(HomeKit.app.contentResolver).registerOutputStreamSupplier(
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "2")) { Gallery.file.outputStream() }
        shadowOf(HomeKit.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** App start -> Home menu entry 1 -> the mill -> its picker -> the clip picked. */
    fun pickClip(): MillActivity {
        freshUser()
        device()
        val home = HomeKit.startHome()
        until { home.helper?.data?.isNotEmpty() == true }
        tap(home.helper!!, home.helper!!.data.indexOfFirst { (it as com.xk.doutuan.home.entity.HomeEnter).id == 1L })
        val mill = next(MillActivity::class.java)
        until { mill.binding.ivPlaceholder.hasOnClickListeners() }
        mill.binding.ivPlaceholder.performClick()
        val picker = forResult(mill, VideoPickerAc::class.java)
        until { picker.videoAdapter.value.data.isNotEmpty() }
        tap(picker.videoAdapter.value, 0)
        reply(picker, mill)
        return mill
    }

    /** ... then the mill's next step opens the editor with the server's options. */
    fun openEditor(mill: MillActivity = pickClip()): VideoHandleActivityV2 {
        until { mill.binding.cropView.getTopHeight()[1] > 0f }
        mill.binding.tvAction.performClick()
        val editor = forResult(mill, VideoHandleActivityV2::class.java)
        until { editor.binding.rvMenu.adapter != null }
        return editor
    }

    /** The device's media store: the camera clip; a saved video's values go to [saved], its bytes to [file]. */
    class Gallery : ContentProvider() {
        companion object {
            var saved: ContentValues? = null
            val file get() = File(App.getAppContext().cacheDir, "gallery.mp4")
        }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "_display_name", "mime_type", "_data", "description", "date_added", "duration")).apply {
                if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) addRow(arrayOf(1, "clip.mp4", "video/mp4", clip, "", 1, 6000))
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri? { saved = values; return Uri.withAppendedPath(uri, "2") }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
