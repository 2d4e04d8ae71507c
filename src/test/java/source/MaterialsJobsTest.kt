package source

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils
import androidx.viewpager2.widget.ViewPager2
import com.xk.doutuan.source.activity.MediaActivity
import app.adapter.PicStickerBinder
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.mediacodec_opengl.entity.Border
import com.xk.doutuan.mediacodec_opengl.entity.PuzzleImg
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.MaterialImg
import com.xk.doutuan.source.model.StickerAndFont
import androidx.recyclerview.widget.RecyclerView
import app.core.MediaFiles
import binding.ListItemHolder
import binding.SourceDetailBinding
import binding.SourceListBinding
import circle.CircleAdapter
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.xk.doutuan.R
import com.xk.doutuan.TestServer
import com.xk.doutuan.circle.CircleSourceActivityV2
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.home6.HomeKit.app
import com.xk.doutuan.home6.HomeKit.until
import com.xk.doutuan.source.activity.JoinVideoActivityV2
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.activity.SourceListActivity
import com.xk.doutuan.source.activity.VideoPreviewActivity
import com.xk.doutuan.source.model.UrlInfo
import com.xk.doutuan.wxapi.WXEntryActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import android.media.MediaMetadataRetriever
import app.mask.MaskFilter
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import app.render.BorderLutFilter
import com.xk.doutuan.dramamaster.entity.LutData
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import app.login.AccountKit.await
import source.viewmodel2.SourceViewModel

/** The material jobs from the app's start, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MaterialsJobsTest {
    @get:Rule val settled = RequestsSettled()
    @Before fun storage() = ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        lateinit var next: Intent
        if (intent == null) assertTrue(until { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        assertEquals(cls.name, (intent ?: next).component!!.className)
        return Robolectric.buildActivity(cls, intent ?: next).setup().get()
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The gallery's rows (Robolectric numbers inserts from 1) take the saved bytes. */
    private fun gallery() = ByteArrayOutputStream().also { out ->
        val resolver = shadowOf(app.contentResolver)
        for (uri in listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI))
            for (n in 1L..4L) resolver.registerOutputStreamSupplier(ContentUris.withAppendedId(uri, n)) { out }
    }

    private fun detail(manage: String = "m1", phone: String = "13800000001"): SourceDetailActivity {
        HomeKit.login(phone)
        // Nothing in the app starts the detail: it is opened as its intent expects.
        return open(SourceDetailActivity::class.java, Intent(app, SourceDetailActivity::class.java).putExtra("managerId", manage))
    }

    /** Taps [v] in its middle, as a finger does: the touch goes to whichever child lies there. */
    private fun touch(v: View) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.width / 2f, v.height / 2f, 0))
    }

    @Test
    fun circleFromHomeCopiesTextAndHandsItsFilesToWeChat() {
        // A user of channel 0 (channel 1 never sees the entry): the material entry shows with its dot.
        HomeKit.login("13800000002")
        val home = HomeKit.startHome().binding
        assertTrue(until { home.sourceDot.isShown && home.sourceEntry.width > 0 })
        home.sideIcon.performClick()
        assertEquals(View.GONE, home.sideCard.visibility)
        touch(home.sourceEntry)
        val circle = open(CircleSourceActivityV2::class.java)
        assertEquals(View.GONE, home.sourceDot.visibility)
        val list = (circle.binding as ListItemHolder).recyclerviewSource
        val rows = list.adapter as CircleAdapter
        assertTrue(until { rows.data.size == 6 })
        // A picture tapped in its middle opens the preview; its corner toggle selects it.
        touch((list.row(0).findViewById<RecyclerView>(R.id.rv_circle_pic)).row(0))
        assertEquals(rows.data[0].picList[0].fileAddress, open(MediaActivity::class.java).mediaList.single().fileAddress)
        // A picture of the first row to the timeline: fetched, its text copied, the request handed to the WeChat SDK.
        (list.row(0).findViewById<RecyclerView>(R.id.rv_circle_pic)).row(0).findViewById<View>(R.id.view_grid_preview).performClick()
        list.row(0).findViewById<View>(R.id.tv_circle_copy).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertTrue(until { clipboard.primaryClip != null })
        assertEquals(rows.data[0].context, clipboard.primaryClip!!.getItemAt(0).text)
        // The second row's video to a chat: its snapshot loaded, the file handed to WeChat's share screen.
        list.row(1).findViewById<View>(R.id.iv_circle_video_play).performClick()
        list.row(1).findViewById<View>(R.id.tv_circle_save).performClick()
        lateinit var send: Intent
        assertTrue(until { shadowOf(app).nextStartedActivity?.also { send = it } != null })
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.component!!.className)
        assertEquals("com.xk.doutuan.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // WeChat's answer comes back to the entry screen, which handles it and closes.
        val bundle = android.os.Bundle().also { SendMessageToWX.Resp().apply { transaction = "video1" }.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://sendresp"; this.bundle = bundle })
        assertTrue(open(WXEntryActivity::class.java).isFinishing)
    }

    @Test
    fun detailDownloadsModuleToGalleryAndChangeHandsItOutAgain() {
        val detail = detail()
        val b = detail.binding as SourceDetailBinding
        assertTrue(until { detail.moduleAdapter!!.data.size == 5 })
        // The banner's product with its price and commission ratio.
        val pages = (b.banner.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView
        assertTrue(until { (pages.adapter?.itemCount ?: 0) > 0 })
        val product = pages.row(0)
        assertEquals("售：¥19.90", product.findViewById<TextView>(R.id.tv_price).text)
        assertEquals("20%", product.findViewById<TextView>(R.id.tv_ratio).text)
        b.moduleRecycler.row(0).findViewById<View>(R.id.tv_select_all).performClick()
        assertEquals("下载选中素材(2)", b.downloadButton.text)
        val picked = ArrayList(detail.selectedUrls)
        val saved = gallery()
        b.downloadButton.performClick()
        val vm = SourceViewModel()
        assertTrue(until { await(vm.checkMaterialDownload(picked)) == "2" })
        assertTrue(saved.size() > 0)
        // Changing the material (limit 2 a day) hands it out afresh: the marks are gone.
        ShadowDialog.reset()
        b.moduleLabel.performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(until { await(vm.checkMaterialDownload(picked)) == "0" })
    }

    @Test
    fun clipRulesOfTheMaterialAreFetchedAndJoined() {
        val detail = detail()
        (detail.binding as SourceDetailBinding).actionButton.performClick()
        val rules = open(SourceListActivity::class.java)
        val list = (rules.binding as SourceListBinding).recyclerView
        assertTrue(until { rules.adapter!!.data.size == 5 })
        assertTrue(HomeKit.pull((rules.binding as SourceListBinding).refreshLayout))
        // The row reads: its title against the screen, the clips' total time in seconds.
        val title = list.row(0).findViewById<TextView>(R.id.tv_title)
        assertTrue(ColorUtils.calculateContrast(title.currentTextColor, ((rules.binding as SourceListBinding).root.background as ColorDrawable).color) >= 4.5)
        assertEquals("时长：15s", list.row(0).findViewById<TextView>(R.id.tv_clip_duration).text)
        list.row(0).findViewById<View>(R.id.btn_download).performClick()
        lateinit var next: Intent
        assertTrue(until { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        val join = Robolectric.buildActivity(JoinVideoActivityV2::class.java, next)
        // Cover picture and three clips (remuxed by ffmpeg) get their renderers, the voice is checked, muxer and encoder
        // set up; Robolectric's MediaCodec gives no input surface for the GL renderer: the join stops there.
        val stop = runCatching { join.setup(); until { false } }.exceptionOrNull()!!
        assertEquals("startEncoding", stop.stackTrace[0].methodName)
        assertEquals(4, join.get().viewModel.drawables.size)
        assertTrue(join.get().viewModel.muxer.started)
        assertEquals(rules.clipRules!!.voiceAddressLocal, join.get().viewModel.outputPath)
        // Past it, the clips are drawn in turn as startEncoding's post starts them: the cover picture with its corner
        // stickers, 20 frames a second, then the first clip, whose video texture only the renderer's EGL thread makes.
        val m = join.get().viewModel
        // The first clip is a portrait phone video: landscape frames stored turned by 90 degrees.
        mapOf(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "1920", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "1080",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to "90").forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(m.mediaList[1].path, k, v) }
        m.handleDrawer()
        assertTrue(m.renderer!!.filter === m.drawables[0] && m.renderer!!.borderLayers.size == 4)
        val noTexture = runCatching { until { false } }.exceptionOrNull()!!
        assertTrue(noTexture is NullPointerException && noTexture.stackTrace[0].methodName == "handleDrawer" && m.currentIndex == 1)
        assertEquals(2, (m.renderer!!.drawer as MaskFilter).label)
    }

    @Test
    fun templateMaterialIsSavedFromItsPreviewAndMarkedDownloaded() {
        val detail = detail()
        assertTrue(until { detail.moduleAdapter!!.data.size == 5 })
        (detail.binding as SourceDetailBinding).moduleRecycler.row(0).findViewById<RecyclerView>(R.id.rv_content).row(0).performClick()
        lateinit var next: Intent
        assertTrue(until { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        val media = Robolectric.buildActivity(MediaActivity::class.java, next).setup()
        val saved = gallery()
        assertEquals(View.VISIBLE, media.get().binding.ivSave.visibility)
        media.get().binding.ivSave.performClick()
        assertTrue(until { media.get().shouldRefreshOnDestroy })
        assertTrue(saved.size() > 0)
        // Closed, the preview has the detail reload: the material now shows as downloaded.
        media.pause().stop().destroy()
        assertTrue(until { detail.moduleAdapter!!.data.getOrNull(0)?.materialList?.get(0)?.isDownload == 1 })
    }

    @Test
    fun joinedVideoPreviewIsSavedToGallery() {
        HomeKit.login("13800000001")
        var video: String? = null
        MediaFiles.fetchMedia("http://127.0.0.1:${TestServer.server.port()}/files/video/joined.mp4", 1, listener { video = it })
        assertTrue(until { video != null })
        val saved = gallery()
        // Opened as the join's merge callback opens it, past the GL and MediaCodec steps Robolectric lacks.
        open(VideoPreviewActivity::class.java, Intent(app, VideoPreviewActivity::class.java).putExtra("output_path", video).putExtra("moduleId", "md1"))
        assertTrue(until { saved.size().toLong() == java.io.File(video!!).length() })
    }

    @Test
    fun changesStopAtTheDailyLimit() {
        val b = detail("m2", "13800000000").binding as SourceDetailBinding
        repeat(3) {
            ShadowDialog.reset()
            b.moduleLabel.performClick()
            assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
            if (it < 2) ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
            assertTrue(until { !ShadowDialog.getLatestDialog().isShowing || it == 2 })
        }
        assertEquals("DailyLimitDialog", ShadowDialog.getLatestDialog().javaClass.simpleName)
    }

    @Test
    fun pictureEditTakesTextAndStickerBack() {
        HomeKit.login("13800000001")
        var pic: String? = null
        MediaFiles.fetchMedia("http://127.0.0.1:${TestServer.server.port()}/files/img/puzzle1.png", 0, listener { pic = it })
        assertTrue(until { pic != null })
        val text = StickerAndFont().apply { type = 1; context = "好物推荐"; colorRgb = "#FFFFFF"; fontType = 0; canModify = true; border = Border(0.1f, 0.1f, 0.6f, 0.3f) }
        val puzzle = PuzzleImg(arrayListOf(MaterialImg().apply { picture = pic!! }), arrayListOf(text))
        // The puzzle page's tiles open it (GoodsJobsTest); here with a text template, by the route they call.
        ARouter.getInstance().build("/app/pic_edit").withSerializable("puzzleInfo", puzzle).withInt("editIndex", 0)
            .withSerializable("lutData", LutData().apply { lutName = "yb01"; degree = 80 }).navigation()
        val edit = open(PicEditActivity::class.java)
        // the picked LUT goes to the picture's filter
        assertNotNull(BorderLutFilter::class.java.getDeclaredField("lut").apply { isAccessible = true }.get(edit.pictures[0]))
        val stickers = edit.binding.stickerView.stickers
        assertTrue(until { stickers.size == 1 && edit.binding.tabRecycler.adapter is PicStickerBinder })
        // A sticker of the server's list.
        assertTrue(until { edit.binding.tabRecycler.row(0).findViewById<ImageView>(R.id.iv_img).drawable is BitmapDrawable })
        edit.binding.tabRecycler.row(0).performClick()
        assertTrue(until { stickers.size == 2 })
        // The template's text, tapped and retyped.
        val c = stickers[0].getMappedCenterPoint()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            edit.binding.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, c.x, c.y, 0))
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text_input).setText("限时优惠")
        edit.binding.tvSave.performClick()
        assertEquals(101, shadowOf(edit).resultCode)
        val back = shadowOf(edit).resultIntent.getSerializableExtra("puzzleInfo") as PuzzleImg
        assertEquals(listOf(1 to "限时优惠", 2 to ""), back.stickerAndFont.map { it.type to (it.context ?: "") })
    }

    private fun listener(done: (String) -> Unit) = object : MediaFiles.DownloadListener {
        override fun onStart() {}
        override fun onProgress(progress: Int) {}
        override fun onDownloaded(type: Int, path: String, saved: Boolean) = done(path)
        override fun onFailed() {}
    }

    @Test
    fun missingFileFails() {
        var failed = false
        MediaFiles.downloadBitmap("http://127.0.0.1:${TestServer.server.port()}/files/img/none.jpg", false, object : MediaFiles.DownloadListener {
            override fun onStart() {}
            override fun onProgress(progress: Int) {}
            override fun onDownloaded(type: Int, path: String, saved: Boolean) {}
            override fun onFailed() { failed = true }
        })
        assertTrue(until { failed })
    }
}
