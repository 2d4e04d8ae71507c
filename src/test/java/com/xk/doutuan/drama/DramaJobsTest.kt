/*
 * Takes the drama editor from Home's entry 6 through clip picking, each editing tool, export, and
 * the finished screen with its save to the gallery. A Gallery content provider answers the
 * picker's media store query from rows the test sets, and pick hands the picker's result back to
 * the master screen as the system would. GL and MediaCodec do not run under Robolectric, so the
 * renderer's bitmap callback and the exporter's listener are called directly with test data.
 * Static state the screens keep, the tap guard's last times and MediaSource.instance, is reset
 * around each test so one test does not leak into the next.
 */
package com.xk.doutuan.drama

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Before
import utils.CollectionUtils
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.AccountKit
import app.dialog.EffectDialog
import app.dialog.FilterAdjustDialog
import app.dialog.LutFilterDialog
import app.dialog2.FrameHandleDialog
import app.dialog2.SpeedDialog
import app.home.helper.HomeMenuAdapter
import app.recycler.MediaSource
import binding.DialogEffectBinding
import binding.DialogFilterAdjustBinding
import binding.LutDialogBinding
import binding.SpeedDialogBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.activity.DramaMasterActivity
import com.xk.doutuan.dramamaster.activity.DramaOutPutActivity
import com.xk.doutuan.dramamaster.activity.DramaVideoFinishActivity
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.mill.VideoPickerAc
import com.xk.doutuan.widget.FileInfo
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import player.model.PlayerSettings

/** Drama master (Home entry 6): pick a clip, edit it with each tool, export, see the result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DramaJobsTest {
    /**
     * Applied to every test in the class through its public getter.
     */
    @get:Rule val settled = RequestsSettled()
    /** The phone's media store: these video rows. */
    class Gallery : ContentProvider() {
        // Kept in the companion so the provider instance Robolectric creates reads the rows the
        // test set.
        companion object { var rows = listOf<Array<Any>>() }
        override fun onCreate() = true
        // Projection, selection and sort are ignored; the cursor always has these seven columns,
        // in the order clip builds its rows, and gets rows only for the external video URI.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "_display_name", "mime_type", "_data", "description", "date_added", "duration")).apply {
                if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) rows.forEach { addRow(it) } }
        // The picker only reads, so writes change nothing and report no rows.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app get() = HomeKit.app

    /** The next started screen of class [cls], built as the system would. */
    private fun <T : Activity> next(cls: Class<T>): T {
        // nextStartedActivity removes each intent it returns, so started screens of other classes
        // are dropped until one of the wanted class shows up.
        var intent: Intent? = null
        assertTrue(HomeKit.until { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name }?.also { intent = it } != null })
        // setup runs create, start and resume, so the screen is ready to be clicked.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** A clip in the phone's gallery, [seconds] long. */
    private fun clip(name: String, seconds: Long) =
        arrayOf<Any>(seconds, name, "video/mp4", File(app.filesDir, name).apply { writeBytes(ByteArray(64)) }.path, "", seconds, seconds * 1000)

    /** Home's entry 6 opens the master screen; its picker lists the gallery; the first clip is picked. */
    private fun master(vararg clips: Array<Any>): Pair<DramaMasterActivity, VideoPickerAc> {
        // Logs in with a fixed number before Home starts, so Home loads that user's menu.
        HomeKit.login("13800000001")
        val home = HomeKit.startHome()
        val menu = home.binding.menuList
        // The menu comes from a request; the adapter is empty until it answers.
        assertTrue(HomeKit.until { (menu.adapter?.itemCount ?: 0) > 0 })
        val entries = menu.adapter as HomeMenuAdapter
        // Entry 6 is found by its HomeEnter id, not by position, and its click listener is called
        // directly.
        entries.getOnItemClickListener()!!.onItemClick(entries, menu, entries.data.indexOfFirst { (it as HomeEnter).id == 6L })
        val master = next(DramaMasterActivity::class.java)
        // Cleared before the picker opens, so the picker builds its media store from these rows
        // and does not reuse an earlier test's.
        MediaSource.instance = null
        // The rows are set before the provider is registered under MediaStore's authority, so the
        // picker's first query sees them.
        Gallery.rows = clips.toList()
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        master.binding.pickButton.performClick()
        return master to next(VideoPickerAc::class.java)
    }

    /** The editor on a 10 s clip, reached from the start. */
    private fun editor(): DramaHandleActivity {
        val (master, picker) = master(clip("a.mp4", 10))
        // The picker loads the gallery asynchronously; picking before it fills would find no row.
        assertTrue(HomeKit.until { picker.videoAdapter.value.data.isNotEmpty() })
        pick(master, picker, 0)
        return next(DramaHandleActivity::class.java)
    }

    private fun pick(master: Activity, picker: VideoPickerAc, position: Int) {
        val list = picker.videoAdapter.value
        // The listener finishes the picker with result code 1111 and the chosen file.
        list.getOnItemClickListener()!!.onItemClick(list, picker.binding.rvVideoList, position)
        assertEquals(1111, shadowOf(picker).resultCode)
        // The picker's result is delivered to the master screen against the request intent the
        // master used, as if the picker had closed.
        shadowOf(master).receiveResult(shadowOf(master).nextStartedActivityForResult.intent, 1111, shadowOf(picker).resultIntent)
    }

    /** A tap after the double-tap guard's half second. */
    private fun tap(view: View) {
        // Advancing the main looper's clock 600 ms puts the tap past the guard's half second since
        // the last accepted tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
    }

    /** The guard's last tap is static: one of an earlier test is not this clock's. */
    @Before
    fun clearTapGuard() = listOf("lastAccepted", "lastClickTime").forEach {
        // Both static fields are set to -10 s through reflection; setLong needs them to be long
        // fields. Each test's looper clock starts anew, so a stored time from an earlier test
        // could make the first tap look like a repeat.
        CollectionUtils::class.java.getDeclaredField(it).apply { isAccessible = true }.setLong(null, -10_000L)
    }

    /** The picker keeps its first screen's media store in a static: leave none to the next test. */
    @After
    fun forgetGallery() { MediaSource.instance = null }

    /** The row view at [position], the list laid out as on screen. */
    private fun row(list: RecyclerView, position: Int): View {
        // An exact 1080x400 measure gives the list a real viewport; without layout no view holders
        // exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        list.scrollToPosition(position)
        // A second layout applies the scroll, so the holder at position is bound and `!!` can find
        // it.
        list.layout(0, 0, 1080, 400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun click(list: RecyclerView, position: Int) {
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The listener gets the laid-out row view, as a real tap would pass it.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, row(list, position), position)
    }

    @Test
    fun pickAClipWithinTheServersSceneDuration() {
        // Clips of 400 s and 12 s; the server's limit of 300 s sits between them.
        val (master, picker) = master(clip("long.mp4", 400), clip("short.mp4", 12))
        assertEquals("视频时长不超过300秒", master.binding.durationText.text.toString())
        // the picker keeps to the server's 300 s
        assertTrue(HomeKit.until { picker.videoAdapter.value.data.isNotEmpty() })
        // The 400 s clip is filtered out, so only the short one is listed.
        assertEquals(listOf("short.mp4"), picker.videoAdapter.value.data.map { it.fileName })
        pick(master, picker, 0)
        val editor = next(DramaHandleActivity::class.java)
        // The editor opens on the picked clip's file path.
        assertTrue(editor.videoPath.endsWith("short.mp4"))
        // a longer clip handed back anyway is refused
        val long = FileInfo().apply { filePath = "x.mp4"; duration = 301_000 }
        master.binding.pickButton.performClick()
        // Handed back with the picker's code 1111, which skips the picker's own filter, so the
        // master screen's check must refuse it.
        shadowOf(master).receiveResult(shadowOf(master).nextStartedActivityForResult.intent, 1111, Intent().putExtra("video", long))
        assertEquals("视频时长不能超过300秒", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lutFilterFromTheServersList() {
        val editor = editor()
        tap(editor.binding.lutButton)
        val dialog = editor.getLutDialog()
        assertTrue(HomeKit.until { dialog.isShowing })
        val b = dialog.binding as LutDialogBinding
        // "none" first, then the server's LUTs
        assertEquals("none", dialog.allLuts[0].id)
        assertTrue(dialog.allLuts.size > 2)
        // Picks the first server LUT.
        click(b.lutList, 1)
        // the LUT image comes from the server, then the apply button uses it
        assertTrue(HomeKit.until { dialog.currentSelectItem === dialog.allLuts[1] })
        b.applyButton.performClick()
        // The drawer then holds exactly this one LUT, matching the editor's own list.
        assertEquals(dialog.allLuts[1].lutName, editor.drawer.lutResources.single().lutName)
        assertEquals(listOf(dialog.allLuts[1]), editor.lutList)
        // "none" clears them all
        click(b.lutList, 0)
        assertTrue(editor.drawer.lutResources.isEmpty())
        assertTrue(editor.lutList.isEmpty())
    }

    @Test
    fun beautyAdjustAndBodySlimming() {
        val editor = editor()
        tap(editor.binding.adjustView)
        val dialog = editor.filterPopupLazy.value
        assertTrue(dialog.isShowing)
        val b = dialog.binding as DialogFilterAdjustBinding
        // Progress 40 is expected to set the drawer's contrast proportion to 0.4.
        b.seekBar0.updateProgressListener!!.onProgressChanged(40)
        assertEquals(0.4f, editor.drawer.contrastProportion, 0.001f)
        dialog.dismiss()
        // the body tool shows its panel and the slimming frame over the video
        tap(editor.binding.bodyTarget)
        assertEquals(View.VISIBLE, editor.binding.seekContainer.visibility)
        // The body tool adds a frame view tagged "thin" to the root layout.
        assertNotNull(editor.binding.rootLayout.findViewWithTag<View>("thin"))
        editor.lanneMexView.slimSeekProgressListener!!.onDimChanged(30)
        // The slimming level is passed through unscaled: 30 becomes 30f.
        assertEquals(30f, editor.drawer.sb1Level)
    }

    @Test
    fun masksAndExport() {
        val editor = editor()
        tap(editor.binding.maskButton)
        // The rectangle mask turns on slim mode and adds the slim controller to the renderer's
        // drawers.
        editor.maskPanel.ivRect!!.performClick()
        assertTrue(editor.isSlimMode)
        assertTrue(editor.renderer.drawers.contains(editor.slimController))
        // export: the next drawn frame is captured (GL stops here under Robolectric) ...
        tap(editor.binding.actionButton)
        // Export only flags the next frame for capture; the button is disabled so another tap
        // cannot start a second export.
        assertTrue(editor.renderer.captureNext)
        assertFalse(editor.binding.actionButton.isEnabled)
        // ... and handed back as the renderer does: the output screen gets the settings
        editor.renderer.bitmapCallback!!.accept(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DramaOutPutActivity::class.java.name, intent.component!!.className)
        // The output screen's settings keep slim mode and the controller's mask type.
        val settings = intent.getSerializableExtra("draw_info") as PlayerSettings
        assertTrue(settings.isSlimMode)
        assertEquals(editor.slimController.maskType, settings.maskType)
        assertTrue(File(intent.getStringExtra("cover_path")!!).exists())
        // the mask's cancel takes it off again
        tap(editor.binding.maskButton)
        // Cancel removes the controller from the drawers, undoing the mask.
        editor.maskPanel.ivCancel!!.performClick()
        assertFalse(editor.renderer.drawers.contains(editor.slimController))
    }

    @Test
    fun pictureInPicture() {
        val editor = editor()
        tap(editor.binding.picInPicButton)
        val request = shadowOf(editor).nextStartedActivityForResult
        // The picker is asked for media type 3.
        assertEquals(3, request.intent.getIntExtra("media_type", 0))
        // A real 4x4 PNG is written, so the editor can decode the picked file.
        val image = File(app.filesDir, "pip.png").apply {
            val out = ByteArrayOutputStream()
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
            writeBytes(out.toByteArray())
        }
        val info = FileInfo().apply { filePath = image.path; fileType = 1 }
        // Delivered with the picker's code 1111 under the "video" extra, as the picker returns its
        // pick.
        shadowOf(editor).receiveResult(request.intent, 1111, Intent().putExtra("video", info))
        assertTrue(editor.hasMedia)
        assertEquals(View.VISIBLE, editor.picInPicView.visibility)
        // The picture's holder joins the renderer's drawers, and its view becomes visible.
        assertTrue(editor.renderer.drawers.contains(editor.picInPicBitmapHolder))
        // a second tap edits it: the alpha dialog and the border frame
        tap(editor.binding.picInPicButton)
        // With media already set, the second tap opens the edit dialog and a frame tagged
        // "pic_in_pic" instead of the picker.
        assertTrue(editor.musicDialogLazy.value.isShowing)
        assertNotNull(editor.binding.rootLayout.findViewWithTag<View>("pic_in_pic"))
    }

    @Test
    fun svgaTransitionsAndStickers() {
        val editor = editor()
        tap(editor.binding.effectButton)
        val dialog = editor.getStickerDialog()
        assertTrue(dialog.isShowing)
        val list = (dialog.binding as DialogEffectBinding).lutList
        // Rows are found by effect id, so the test does not depend on list order.
        val items = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as com.xk.doutuan.dramamaster.entity.EffectData).id }
        // Each effect adds its own SVGA layer, and both stay in the editor's effect list.
        click(list, items.indexOf("snow"))
        assertNotNull(editor.findSvgaLayer("xuehua.svga"))
        click(list, items.indexOf("text_move"))
        assertNotNull(editor.findSvgaLayer("text_move"))
        assertEquals(setOf("snow", "text_move"), editor.effectList.map { it.id }.toSet())
        // a second tap takes the transition off
        click(list, items.indexOf("snow"))
        assertNull(editor.findSvgaLayer("xuehua.svga"))
    }

    @Test
    fun speedAndFrameDialogs() {
        val editor = editor()
        tap(editor.binding.shapeTargetView)
        val speed = editor.audioDialogLazy.value
        assertTrue(speed.isShowing)
        (speed.binding as SpeedDialogBinding).ivConfirm.performClick()
        assertTrue(editor.isTextMode)
        assertEquals(1, editor.speedSegments.size)
        assertEquals(editor.scaleFactor, editor.speedSegments[0].speed)
        tap(editor.binding.frameButton)
        val frame = editor.durationDialogLazy.value
        assertTrue(frame.isShowing)
        // The frame dialog's action turns drawing on with a drawCount from 12 to 35.
        frame.findViewById<TextView>(R.id.action_text).performClick()
        assertTrue(editor.isDrawEnabled)
        assertTrue(editor.drawCount in 12..35)
        // A null bitmap still starts the output screen; its settings carry drawCount as
        // volumeLevel.
        editor.renderer.bitmapCallback!!.accept(null)
        assertEquals(editor.drawCount, (shadowOf(app).nextStartedActivity.getSerializableExtra("draw_info") as PlayerSettings).volumeLevel)
    }

    @Test
    fun dynamicScaleOnAClipUnderTwoSeconds() {
        // Registered for the same path clip writes, before the editor opens, so the editor reads a
        // 1500 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(File(app.filesDir, "a.mp4").path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500")
        val editor = editor()
        assertEquals(1500L, editor.durationMs)
        tap(editor.binding.frameButton)
        val frame = editor.durationDialogLazy.value
        // The third frame option on a clip under two seconds turns on scaling.
        click(frame.findViewById(R.id.frame_list), 2)
        tap(frame.findViewById<TextView>(R.id.action_text))
        assertTrue(editor.isScaleEnabled)
    }

    @Test
    fun finishedVideoIsShownAndSaved() {
        // Prepares the account state before the finished-video screens open.
        AccountKit.start()
        // an export of a missing file stops with a message
        val gone = Robolectric.buildActivity(DramaOutPutActivity::class.java,
            Intent(app, DramaOutPutActivity::class.java).putExtra("video_path", "/nope.mp4").putExtra("draw_info", PlayerSettings())).setup().get()
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(gone.isFinishing)
        // the encoder's end (MediaCodec: not under Robolectric) hands over the file
        val out = File(app.filesDir, "out.mp4").apply { writeBytes(ByteArray(128) { it.toByte() }) }
        // The export listener is called directly with a 128-byte file holding bytes 0 to 127.
        gone.exporter!!.listener!!.onSuccess(out.path)
        val finish = next(DramaVideoFinishActivity::class.java)
        // The finish screen receives the file unchanged.
        assertEquals(128L, File(finish.outpath).length())
        val gallery = ByteArrayOutputStream()
        val resolver = shadowOf(app.contentResolver)
        // All of the first three row ids write to one buffer, so the save is caught whichever id
        // the insert returns.
        for (n in 1L..3L) resolver.registerOutputStreamSupplier(android.content.ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, n)) { gallery }
        finish.binding.saveButton.performClick()
        assertEquals("视频已保存至相册", ShadowToast.getTextOfLatestToast())
        // All 128 bytes reach the gallery stream.
        assertEquals(128, gallery.size())
    }
}
