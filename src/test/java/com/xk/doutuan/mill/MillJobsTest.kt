/*
 * Drives the video mill end to end under Robolectric, using MillKit's helpers to register a new
 * user, fake the device's clip metadata and media store, and walk from Home to the mill and its
 * editor. Each test starts from MillKit.pickClip or openEditor and acts on views and adapters
 * through their real listeners. It then pumps the main looper with until or await before
 * asserting. The render cannot run here, so runs end at untilRenderStops, and the test then calls
 * the processor's listener and mixMagicAudio directly to reach the preview.
 */
package com.xk.doutuan.mill

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.app.Activity
import android.view.View
import android.widget.TextView
import app.editor.listeners.BackgroundPictureAdapter
import app.editor.listeners.MenuItemAdapter
import app.mill.AddMillTimesCoroutine
import app.media.source.AudioVideoMuxTask
import image.picker.Callback
import binding.ActivityPlaybackBinding
import binding.ActivitySelectBackgroundBinding
import binding.DailyLimitDialogBinding
import binding.MillBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.mill.MillKit.await
import com.xk.doutuan.mill.MillKit.tap
import com.xk.doutuan.mill.MillKit.until
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The video mill from the app's start: Home menu entry 1 -> pick a clip -> options -> run -> preview; background; playback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MillJobsTest {
    @get:Rule val settled = RequestsSettled()
    /**
     * The cast fails if rvMenu holds any other adapter type.
     */
    private fun menu(editor: VideoHandleActivityV2) = editor.binding.rvMenu.adapter as MenuItemAdapter
    /**
     * Looks options up by menu id through indexOfMenuId rather than by position, then reads
     * isChecked from the adapter's data at that index.
     */
    private fun checked(editor: VideoHandleActivityV2, id: Int) = menu(editor).data[editor.indexOfMenuId(id)].isChecked

    @Test
    fun pickedClipOpensTheOptions() {
        // pickClip registers a new account with a random phone number, so each test runs under its
        // own user.
        val mill = MillKit.pickClip()
        val b = mill.binding as MillBinding
        assertEquals(MillKit.clip, mill.selectedVideo!!.filePath)
        // The size shown comes from the metadata MillKit.device registered for the clip: 720 wide,
        // 1280 high.
        assertTrue(b.tvSize.text.startsWith("视频宽高:720*1280"))
        assertEquals(0.1f, mill.topProportion, 1e-6f)
        val editor = MillKit.openEditor(mill)
        // The mill's count is what the server still allows today.
        val label = (b.tvCount.parent as android.view.ViewGroup).getChildAt(0) as TextView
        // tvCount is filled after a server reply, so the looper runs until it has text before it
        // is compared with a fresh count request.
        until { b.tvCount.text.isNotEmpty() }
        // The label is the first child of tvCount's parent, so the full line is that label's text
        // followed by the count.
        assertEquals("今日剩余次数：" + await(editor.videoInfoViewModel.getCountData()), "${label.text}${b.tvCount.text}")
        // 6000 ms matches both the duration metadata and the media player info set in
        // MillKit.device.
        assertEquals(6000L, editor.videoDuration)
        assertEquals(28, menu(editor).data.size)
        // No default picked: "no background" (13) is on; 8 and 9 exclude each other.
        assertTrue(checked(editor, 13) && !checked(editor, 1))
        tap(menu(editor), editor.indexOfMenuId(8))
        tap(menu(editor), editor.indexOfMenuId(9))
        // Tapping 8 and then 9 leaves only 9 checked, so the adapter's click handling unchecks the
        // other of the pair.
        assertTrue(checked(editor, 9) && !checked(editor, 8))
    }

    @Test
    fun startAtTheDailyLimitShowsTheServersMessage() {
        // With no argument, openEditor runs pickClip first, so this test also gets a new user.
        val editor = MillKit.openEditor()
        val vm = editor.videoInfoViewModel
        // Reads the remaining count once and invokes AddMillTimesCoroutine that many times, each
        // call blocking until it is done, so the start tap below meets the daily limit.
        repeat(await(vm.getCountData())!!) { runBlocking { AddMillTimesCoroutine(vm, null)() } }
        // Clears earlier dialogs so that getLatestDialog can only return one shown after this
        // click.
        ShadowDialog.reset()
        editor.binding.tvStart.performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog<*>
        assertEquals("今日使用次数已达上限", (dialog.binding as DailyLimitDialogBinding).titleView.text.toString())
        // The refusal leaves the start button clickable and the progress layout hidden.
        assertTrue(editor.binding.tvStart.isClickable)
        assertEquals(View.GONE, editor.binding.layoutHandling.visibility)
    }

    /** Start with options: the processor gets them, a sticker and the pip clip; past the render, effect clips, music and the preview. */
    @Test
    fun runShowsProgressThenPreviewAndSavesTheResult() {
        val mill = MillKit.pickClip()
        val editor = MillKit.openEditor(mill)
        val left = await(editor.videoInfoViewModel.getCountData())!!
        // Checks five options by id before starting; the processor fields asserted below rest on
        // exactly this set.
        listOf(6, 7, 15, 22, 26).forEach { tap(menu(editor), editor.indexOfMenuId(it)) }
        editor.binding.tvStart.performClick()
        val p = editor.millHandler
        // Waits until the overlay image path is set, and expects the loop to end in an exception
        // thrown from FrameRenderer.
        MillKit.untilRenderStops { p.overlayImagePath.isNotEmpty() }
        assertEquals(View.VISIBLE, editor.binding.layoutHandling.visibility)
        assertEquals(MillKit.clip, p.sourcePath)
        assertEquals(1.05f, p.zoomFactor, 1e-6f)
        assertTrue(p.hasCenterSticker && !p.isMirrored && p.hasSpeedEffect && p.backgroundBitmap != null)
        assertTrue(File(p.overlayImagePath).length() > 0)
        // Past that stop, startTask copies out the bundled clip of each random effect it draws.
        repeat(20) { p.randomEffects.getEffectList(8).forEach { assertTrue(File(p.getEffectVideoPath(it.id + ".mp4")).length() > 0) } }
        // The render (OpenGL + MediaCodec) can't run here: its listener is driven as the processor would.
        p.listener!!.onProgress(0.42f)
        // A lower value arriving later does not move the label back: it still reads 42%
        // afterwards, and 0.42 shows as 42.
        p.listener!!.onProgress(0.3f)
        assertEquals("视频处理中42%", editor.binding.tvProgress.text.toString())
        // The encoded video as the muxer's finish hands it on with 22: a bundled track is mixed in (ffmpeg), then the preview.
        val encoded = File(App.getAppContext().getExternalFilesDir("media_out"), "encoded.mp4").apply { File(MillKit.clip).copyTo(this, true) }
        p.mixMagicAudio(encoded.path, "")
        // The mix runs ffmpeg and then starts MillPreviewActivity, which is picked out of the
        // started intents.
        val preview = MillKit.next(MillPreviewActivity::class.java)
        val result = File(preview.outputPath!!)
        assertTrue(result != encoded && result.length() > 0)
        assertTrue(editor.isFinishing)
        // After reset, awaiting getCountData again must show one run used up.
        editor.videoInfoViewModel.reset()
        assertEquals(left - 1, await(editor.videoInfoViewModel.getCountData()))
        // The gallery save finishes asynchronously. MillKit.Gallery records the inserted values,
        // and its registered output stream writes into Gallery.file.
        until { MillKit.Gallery.saved != null }
        assertEquals(result.name, MillKit.Gallery.saved!!.getAsString("_display_name"))
        until { ShadowToast.getLatestToast() != null }
        // The toast has a custom view, so its text is read from R.id.tv inside that view.
        assertEquals("保存成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv).text.toString())
        // Equal byte counts show that the whole result was streamed into the gallery file.
        assertEquals(result.length(), MillKit.Gallery.file.length())
        // Back on the mill, the finished run empties the picked clip.
        MillKit.reply(editor, mill)
        assertNull(mill.selectedVideo)
    }

    @Test
    fun muxIntoAFolderThatIsNotThereReportsTheFailure() {
        var failed = false
        // The muxer gets the clip as both of its inputs, and an output under a folder that does
        // not exist.
        AudioVideoMuxTask(1, MillKit.clip, MillKit.clip, "/nope/out.mp4", object : Callback {
            override fun onResult(output: String) {}
            override fun onError() { failed = true }
        }).run()
        // The error may arrive later, so the looper runs until the flag flips or 20 s pass; on a
        // timeout the assert below fails.
        until { failed }
        assertTrue(failed)
    }

    @Test
    fun chosenBackgroundPictureIsDrawnBehindTheClip() {
        val editor = MillKit.openEditor()
        // layoutOption starts SelectBackGroundActivity for a result.
        editor.binding.layoutOption.performClick()
        val select = MillKit.forResult(editor, SelectBackGroundActivity::class.java)
        val b = select.binding as ActivitySelectBackgroundBinding
        val pictures = b.recyclerView.adapter as BackgroundPictureAdapter
        until { pictures.data.size == 5 }
        // Confirm stays disabled until a picture is picked.
        assertFalse(b.tvConfirm.isEnabled)
        tap(pictures, 2)
        b.tvConfirm.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        MillKit.reply(select, editor)
        // The editor keeps the third picture's fileAddress as backgroundPath and checks option 1.
        assertEquals(pictures.data[2].fileAddress, editor.backgroundPath)
        assertTrue(checked(editor, 1))
    }

    /** Playback splits the clip into paragraphs; one marked to play backwards is reversed by ffmpeg on start. */
    @Test
    fun playbackMarksAParagraphThatTheRunReverses() {
        val editor = MillKit.openEditor()
        // Option 25 starts PlaybackActivity for a result.
        tap(menu(editor), editor.indexOfMenuId(25))
        val playback = MillKit.forResult(editor, PlaybackActivity::class.java)
        val pb = playback.binding as ActivityPlaybackBinding
        until { pb.rvParagraph.adapter != null }
        val paragraphs = pb.rvParagraph.adapter as app.video.VideoParagraphAdapter
        // The 6 s clip splits into two paragraphs, and the last one ends at 6000 ms.
        assertEquals(2, paragraphs.data.size)
        assertEquals(6000L, paragraphs.data.last().endTime)
        // Simulates a click on paragraph 1's play icon by passing a bare view with that id to the
        // adapter's child-click listener.
        paragraphs.getOnItemChildClickListener()!!.onItemChildClick(paragraphs, View(playback).apply { id = R.id.play_video_paragraph_iv }, 1)
        pb.applyButton.performClick()
        MillKit.reply(playback, editor)
        assertTrue(checked(editor, 25))
        // Only the second segment carries the playback mark after the result is applied.
        assertEquals(listOf(false, true), editor.segments.map { it.isPlayback })
        editor.binding.tvStart.performClick()
        // Once the run starts, audio still comes from the original clip, while sourcePath points
        // at a non-empty file.
        MillKit.untilRenderStops { editor.millHandler.audioSourcePath.isNotEmpty() }
        assertEquals(MillKit.clip, editor.millHandler.audioSourcePath)
        assertTrue(File(editor.millHandler.sourcePath).length() > 0)
    }
}
