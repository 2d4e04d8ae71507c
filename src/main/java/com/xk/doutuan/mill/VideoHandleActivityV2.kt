/*
 * Hosts the video processing screen. It reads the source video and crop band from the intent, then
 * loads a server config (MillRandom) that fills the effect menu and tunes segmentation.
 * renderStart turns each checked menu id into settings on the shared MagicVideoProcessor and may
 * prepare a background image. preSegment then splits the video with OpenCV when any of ids 24–28
 * is checked, and rewindSegments may rebuild the source with ffmpeg. startRenderWithPip may first
 * download a picture-in-picture material and then starts the processor. The adapter's check
 * states, segments, backgroundPath and videoPath are the state these steps share.
 */
package com.xk.doutuan.mill

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ProcessListener
import app.lannemex.click.NavigationClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cj.common.extention.load
import com.cj.common.log.CJLog
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.tencent.ugc.TXVideoInfoReader
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.mill.entity.MillRandom
import com.xk.doutuan.mill.entity.VideoSegmentInfo
import com.xk.doutuan.widget.FileInfo
import binding.VideoHandleBinding
import app.dialog.ProgressBaseDialog
import app.ui.loadBlurredImage
import ffmpeg.FFmpegCommands
import helper.BitmapFileUtil
import helper.FFmpegResultSubscriber
import helper.FileDownloader
import app.immersion.ActivityBarHelper
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.click2.MultiClickListener
import app.click2.ClickRouter
import coroutines2.getVideoDuration
import model.MillViewModel
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.videoio.VideoCapture
import app.dialog3.ConfirmDialog
import app.dialog3.VideoResolutionDialog
import app.editor.listeners.BackClickListener2
import app.editor.listeners.CompressDialogCallback
import app.editor.listeners.ItemOffsetDecoration
import app.editor.listeners.MenuItemAdapter
import app.editor.listeners.ProgressUpdater
import app.video.effect.MagicVideoProcessor
import runnable.VideoCompleteRunnable
import screen.VideoSizeLimit
import utils.ViewUtils
import app.mill.BackGroundListCoroutine
import app.mill.BackGroundViewModel
import app.mill.VideoHandleViewModel
import java.io.File
import java.util.Random
import java.util.UUID

@Route(path = "/app/video_handle_v2")
class VideoHandleActivityV2 : DCBaseActivity<VideoHandleBinding>() {
    /**
     * Top offset and height of the kept band, as fractions of the frame height. initViews crops
     * the preview with them, and renderStart passes them on as cropTop and heightScale.
     */
    var top = 0f
    var height = 0f
    /**
     * Shared processor: renderStart configures it, startRenderWithPip starts it, and onDestroy
     * stops its decoders.
     */
    lateinit var millHandler: MagicVideoProcessor
    /**
     * Server config for this video. It stays null until getMillRandom delivers it, and renderStart
     * returns at once while it is null.
     */
    @JvmField var millRandom: MillRandom? = null
    /**
     * Path of the current source; ResizeListener replaces it with the compressed file before
     * rendering starts.
     */
    @JvmField var videoPath = ""
    /**
     * Duration in milliseconds, read once in initViews; every segment time in preSegment is
     * measured against it.
     */
    @JvmField var videoDuration = 0L
    /**
     * Frame count used by preSegment. countVideoFrames adds to it, so it is reset before any
     * counting.
     */
    var frameCount = 0
    /**
     * Size limit from VideoSizeLimit.maxSize, compared against an uploaded overlay video in
     * onActivityResult.
     */
    var videoSize: Size = Size(0, 0)

    /**
     * Also used by ResizeListener, which hides its loading state when compression ends.
     */
    val backgroundViewModel: BackGroundViewModel by viewModels()

    val gameRewindViewModel: MillViewModel by viewModels()
    val materialViewModel: source.viewmodel2.SourceViewModel by viewModels()
    val videoInfoViewModel: VideoHandleViewModel by viewModels()
    /**
     * Content URI from the intent. initViews unwraps it unconditionally, and it is the data source
     * whenever opening the path throws.
     */
    var fileUri: Uri? = null
    /**
     * Empty until a background is picked or loaded. renderStart blends a background only when this
     * is non-empty and id 1 is checked.
     */
    @JvmField var backgroundPath = ""
    /**
     * Cleared by NotifyCheckListener just before rendering starts.
     */
    val pendingItems = arrayListOf<String>()
    /**
     * Defaults in milliseconds, overwritten by the server config. segmentIntervalMin is the
     * shortest tail preSegment keeps as a separate segment, and segmentTimesMax caps each
     * segment's length.
     */
    @JvmField var segmentIntervalMin: Long = 3 * 1000L //切段最小间隔
    @JvmField var segmentTimesMax: Long = 5 * 1000L //单段最长时长
    @JvmField var segmentIntervalAgainMin = 300L
    /**
     * Default ratio. The config sends a percentage, which is divided by 100, so 20 becomes 0.2.
     */
    @JvmField var segmentIntervalSimilar = 0.2 //相邻帧相似度
    /**
     * Filled by preSegment or by the 1115 result. Once it is non-empty, preSegment reuses it
     * instead of analysing the video again.
     */
    var segments = arrayListOf<VideoSegmentInfo>()
    /**
     * Created on first use with its progress bar hidden; preSegment and rewindSegments only change
     * its message text.
     */
    val progressDialog by lazy {
        ProgressBaseDialog(this).apply { hideProgress() }
    }
    /**
     * Starts at creation time, so showToast2 drops any message in the first two seconds.
     */
    var lastToastTime = System.currentTimeMillis()

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Loads OpenCV, reads the intent extras, requests the config that builds the menu, shows a
     * cropped frame and offers compression for oversized sources. The config observer runs later,
     * so the menu stays empty until the config arrives.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        Log.d("OpenCV/StaticHelper", "First attempt to load libs")
        Log.d("OpenCV/StaticHelper", "Trying to load library opencv_java4")
        // OpenCV must be loaded before VideoCapture, Mat or Core are used in preSegment and
        // countVideoFrames. A failure is only logged, and the screen still opens.
        val libsLoaded = try {
            System.loadLibrary("opencv_java4")
            Log.d("OpenCV/StaticHelper", "Library opencv_java4 loaded")
            true
        } catch (e: UnsatisfiedLinkError) {
            Log.d("OpenCV/StaticHelper", "Cannot load library \"opencv_java4\"")
            e.printStackTrace()
            false
        }
        if (libsLoaded) {
            Log.d("OpenCV/StaticHelper", "First attempt to load libs is OK")
            val e = System.getProperty("line.separator")
            // Logs the build information one line at a time, dropping empty trailing lines left by
            // the final separator.
            for (str2 in Core.getBuildInformation().split(
                e
            )
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()) {
                Log.i("OpenCV/StaticHelper", str2)
            }
        } else {
            Log.d("OpenCV/StaticHelper", "First attempt to load libs fails")
        }

        millHandler = MagicVideoProcessor(this)
        videoSize = VideoSizeLimit.maxSize()
        val barHelper = ActivityBarHelper(this@VideoHandleActivityV2)
        val barParams = barHelper.config
        barParams.expanded = false
        barHelper.setBarColor(R.color.login_bg_color)
        barParams.checked = false
        barHelper.applyToOwner()

        // top and height arrive as strings; a missing extra leaves the value at 0.
        val topStr = intent.getStringExtra("top")
        top = topStr?.toFloat() ?: 0f
        val heightStr = intent.getStringExtra("height")
        height = heightStr?.toFloat() ?: 0f
        videoPath = intent.getStringExtra("file_path") ?: ""
        fileUri = intent.getParcelableExtra("file_uri")
        // Must run before the config request below, which is sized by this duration.
        videoDuration = getVideoDuration(this, videoPath)

        CJLog.i("sss 视频时长:" + videoDuration)
        // Integer division sends whole seconds, so 65400 ms is requested as 65.
        videoInfoViewModel.getMillRandom(videoDuration / 1000)
            .observe(this) {
                // A null config is ignored, which leaves millRandom null and the menu unbuilt.
                if (it != null) {
                    millRandom = it
                    segmentIntervalMin = it.videoSegIntervalMin
                    segmentTimesMax = it.videoSegTimesMax
                    segmentIntervalAgainMin = it.videoSegIntervalAgainMin
                    segmentIntervalSimilar = (it.videoSegIntervalSimilar / 100.0)
                    CJLog.e(
                        "videoSegIntervalMin",
                        segmentIntervalMin
                    )
                    CJLog.e("videoSegTimesMax", segmentTimesMax)
                    CJLog.e(
                        "videoSegIntervalAgainMin",
                        segmentIntervalAgainMin
                    )
                    CJLog.e("videoSegIntervalSimilar", segmentIntervalSimilar)

                    binding.apply {
                        // Twelve spans per row; GridSpanSizeLookup decides how many spans each
                        // item takes.
                        rvMenu.layoutManager =
                            GridLayoutManager(rvMenu.context, 12).apply {
                                spanSizeLookup = GridSpanSizeLookup()
                            }
                        rvMenu.addItemDecoration(ItemOffsetDecoration())
                        rvMenu.adapter = MenuItemAdapter().apply {
                            setList(it.menuList.toMutableList())
                            // Item clicks go to BackClickListener2, which receives the activity,
                            // this adapter and the binding.
                            setOnItemClickListener(BackClickListener2(
                                this@VideoHandleActivityV2,
                                this,
                                this@VideoHandleActivityV2.binding
                            ))
                        }
                        val adapter = binding.rvMenu.adapter as MenuItemAdapter
                        //选中默认项 检查不合理搭配
                        val itemsString: ArrayList<Int> = arrayListOf()
                        // Default ids are collected, then pruned by fixed pair rules: 17 adds 1,
                        // 13 removes 1 and 17, 8 yields to 9, 7 yields to 11, a list without 1
                        // gets 13, 25 is dropped, and 27 yields to 28. Example: defaults 17, 8 and
                        // 9 become 17, 9 and 1. Here 17 brings in 1 and 8 gives way to 9, and no
                        // 13 is added because 1 is present.
                        for ((index, item) in adapter.data.withIndex()) {
                            if (item.isDefault == 1) {
                                itemsString.add(item.id)
                            }
                        }
                        if (itemsString.contains(17) && !itemsString.contains(1)) {
                            itemsString.add(1)
                        }
                        if (itemsString.contains(13)) {
                            itemsString.remove(1)
                            itemsString.remove(17)
                        }
                        if (itemsString.contains(8) && itemsString.contains(9)) {
                            itemsString.remove(8)
                        }
                        if (itemsString.contains(7) && itemsString.contains(11)) {
                            itemsString.remove(7)
                        }
                        //has background
                        if (!itemsString.contains(1)) {
                            itemsString.add(13)
                        }
                        // Id 25 is never preselected from the defaults.
                        if (itemsString.contains(25)) {
                            itemsString.remove(25)
                        }
                        if (itemsString.contains(27) && itemsString.contains(28)) {
                            itemsString.remove(27)
                        }
                        if (itemsString.isNotEmpty()) {
                            val adapter1 = binding.rvMenu.adapter as MenuItemAdapter
                            // Marks each surviving id as checked in the adapter and refreshes that
                            // row by its position.
                            for ((index, item) in adapter.data.withIndex()) {
                                if (itemsString.contains(item.id)) {
                                    item.isChecked = true
                                    adapter1.notifyItemChanged(index)
                                }
                            }
                            // With id 1 selected, a default background is fetched so that
                            // backgroundPath is filled before rendering.
                            if (itemsString.contains(1)) {
                                loadDefaultBackground()
                            }
                        }
                    }
                }
            }

        binding.apply {

            imageView.setOnClickListener(MultiClickListener(24, this@VideoHandleActivityV2))

            // The URI is unwrapped here even when the path alone would work. It is the fallback
            // data source when setDataSource(path) throws.
            val uri = fileUri!!
            var metadata = MediaMetadataRetriever()
            try {
                metadata.setDataSource(videoPath)
            } catch (e: Exception) {
                metadata.setDataSource(this@VideoHandleActivityV2, uri)
            }
            // Keeps the band between top and top+height. For a 1920-pixel-high frame with top 0.1
            // and height 0.5, the crop starts at row 192 and keeps 960 rows.
            val bitmap = metadata.frameAtTime!!
            metadata.release()
            val cropBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                (bitmap.height * top).toInt(),
                bitmap.width,
                (bitmap.height * height).toInt()
            )
            // The same crop feeds both the idle preview and the preview shown while processing.
            ivPreview.setImageBitmap(cropBitmap)
            ivPreviewHandling.setImageBitmap(cropBitmap)
            layoutHandling.setOnClickListener(NavigationClick(2))
            layoutOption.setOnClickListener(ClickRouter(22, this@VideoHandleActivityV2))
            tvStart.setOnClickListener(BottomTabClickListener(6, this, this@VideoHandleActivityV2))
            val path = videoPath
            val metaHeight = ViewUtils.getVideoMetaData(this@VideoHandleActivityV2, path).height
            val metaWidth = ViewUtils.getVideoMetaData(this@VideoHandleActivityV2, path).width
            // A source wider than 1080 or taller than 1920 opens a ConfirmDialog.
            // CompressDialogCallback receives the source size and path.
            if (metaWidth > 1080 || metaHeight > 1920) {
                val resizeDialog = ConfirmDialog(this@VideoHandleActivityV2)
                resizeDialog.listener = CompressDialogCallback(
                    resizeDialog,
                    this@VideoHandleActivityV2,
                    metaWidth,
                    metaHeight,
                    path
                )
                resizeDialog.show()
            }
        }
    }

    override fun getThemeResId(): Int = R.color.login_bg_color

    /**
     * Inflates the layout and checks each required child in a fixed order before binding. id
     * always holds the child currently being checked, so when one is missing the nested checks
     * fall through. The exception then names the first missing view by its resource name.
     */
    override fun getViewBinding(): VideoHandleBinding {
        val view = layoutInflater.inflate(2131558477, null, false)
        var id = 2131362232
        if (ViewUtils.findChildViewById<ImageView>(2131362232, view) != null) {
            id = 2131362236
            if (ViewUtils.findChildViewById<ImageView>(2131362236, view) != null) {
                id = 2131362248
                val ivAction = ViewUtils.findChildViewById<ImageView>(2131362248, view)
                if (ivAction != null) {
                    id = 2131362257
                    val ivPreview = ViewUtils.findChildViewById<ImageView>(2131362257, view)
                    if (ivPreview != null) {
                        id = 2131362258
                        val ivPreviewHandling = ViewUtils.findChildViewById<ImageView>(2131362258, view)
                        if (ivPreviewHandling != null) {
                            id = 2131362488
                            val layoutHandling = ViewUtils.findChildViewById<ConstraintLayout>(2131362488, view)
                            if (layoutHandling != null) {
                                id = 2131362522
                                val layoutOption = ViewUtils.findChildViewById<ConstraintLayout>(2131362522, view)
                                if (layoutOption != null) {
                                    id = 2131362532
                                    if (ViewUtils.findChildViewById<ConstraintLayout>(2131362532, view) != null) {
                                        id = 2131362593
                                        if (ViewUtils.findChildViewById<ConstraintLayout>(2131362593, view) != null) {
                                            id = 2131362724
                                            val progressView =
                                                ViewUtils.findChildViewById<VideoHandleProgressView>(2131362724, view)
                                            if (progressView != null) {
                                                id = 2131362737
                                                val recyclerView =
                                                    ViewUtils.findChildViewById<RecyclerView>(2131362737, view)
                                                if (recyclerView != null) {
                                                    val root = view as ConstraintLayout
                                                    id = 2131362974
                                                    if (ViewUtils.findChildViewById<TextView>(2131362974, view) != null) {
                                                        id = 2131362977
                                                        val tvStart =
                                                            ViewUtils.findChildViewById<TextView>(2131362977, view)
                                                        if (tvStart != null) {
                                                            id = 2131363004
                                                            val tvProgress =
                                                                ViewUtils.findChildViewById<TextView>(2131363004, view)
                                                            if (tvProgress != null) {
                                                                id = 2131363363
                                                                val viewCanvas =
                                                                    ViewUtils.findChildViewById<ImageView>(2131363363, view)
                                                                if (viewCanvas != null) {
                                                                    id = 2131363364
                                                                    val viewCanvasHandling =
                                                                        ViewUtils.findChildViewById<ImageView>(
                                                                            2131363364,
                                                                            view
                                                                        )
                                                                    if (viewCanvasHandling != null) {
                                                                        id = 2131363382
                                                                        if (ViewUtils.findChildViewById<View>(
                                                                                2131363382,
                                                                                view
                                                                            ) != null
                                                                        ) {
                                                                            return VideoHandleBinding.bind(view)
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing; id still holds that child's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun isNotDramaHandle(): Boolean {
        return false
    }

    /**
     * Lowers an odd value by one, so 1081 gives 1080 and 1080 stays as is. A negative odd value
     * also drops, so -3 gives -4.
     */
    fun toEven(value: Int): Int {
        return if (value % 2 != 0) {
            value - 1
        } else {
            value
        }
    }

    //统计视频总帧数
    fun countVideoFrames() {
        // Decodes the whole video with OpenCV and adds one to frameCount for each frame read,
        // without resetting it first. An unopenable file adds nothing. Every frame is decoded, so
        // this runs as long as a full pass over the video.
        val capture = VideoCapture(videoPath)
        var frame = Mat()
        if (capture.isOpened()) {
            while (capture.read(frame)) {
                frameCount++
            }
        }
        // Both native objects are released whether or not the capture opened.
        frame.release()
        capture.release()
    }

    /**
     * Returns the adapter position of the first item with this id. It returns 0 when nothing
     * matches, so a missing id acts on the first row.
     */
    fun indexOfMenuId(id: Int): Int {
        val adapter = binding.rvMenu.adapter as MenuItemAdapter
        adapter.apply {
            for ((index, item) in data.withIndex()) {
                if (item.id == id) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Handles three results: 1 (background picked), 1112 with result 1111 (overlay video picked)
     * and 1115 (segments edited). Each path updates adapter check states by position and refreshes
     * the rows it touched.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //选择背景
            val path = data?.getStringExtra("background")
            // A picked background checks position 0 and unchecks position 12 if it was set.
            // Position 16 decides whether the image is drawn blurred.
            path?.apply {
                if (binding.rvMenu.adapter != null) {
                    var adapter = binding.rvMenu.adapter as MenuItemAdapter
                    adapter.data[0].isChecked =
                        true
                    adapter.notifyItemChanged(0)
                    if (adapter.data[12].isChecked) {
                        adapter.data[12].isChecked =
                            false
                        adapter.notifyItemChanged(12)
                    }
                    //原图模糊
                    if (adapter.data[16].isChecked) {
                        // Blur strength comes from the config, or 0 while the config has not
                        // loaded.
                        loadBlurredImage(
                            binding.viewCanvas,
                            path, millRandom?.materialElreRexBlurredBackground ?: 0
                        )
                        binding.viewCanvasHandling.apply {
                            loadBlurredImage(
                                this, path,
                                millRandom?.materialElreRexBlurredBackground ?: 0
                            )
                        }
                    } else {
                        binding.viewCanvas.apply {
                            load(path)
                        }
                        binding.viewCanvasHandling.apply {
                            load(path)
                        }
                    }
                    // Stored for renderStart, which loads this path through Glide when id 1 is
                    // checked.
                    backgroundPath = this
                }
            }
        }
        if (requestCode == 1112 && resultCode == 1111 && data != null) {
            // Only a non-null FileInfo is handled; otherwise the result is ignored.
            var fileInfo: FileInfo? = data.getParcelableExtra("video")
            if (fileInfo != null) {
                val adapter = binding.rvMenu.adapter as MenuItemAdapter
                var metaHeight =
                    ViewUtils.getVideoMetaData(this, fileInfo.filePath).height
                var metaWidth = ViewUtils.getVideoMetaData(this, fileInfo.filePath).width
                // The video counts as too large only when the limit exceeds 1080 wide or 1920 high
                // and the picked video reaches that limit. The dialog then lets the user pick
                // again, relaunching VideoPickerAc with max_time 10 under the same request code
                // 1112.
                if (videoSize.width > 1080 && metaWidth >= videoSize.width || videoSize.height > 1920 && metaHeight >= videoSize.height) {
                    val cropDialog = VideoResolutionDialog(this@VideoHandleActivityV2).apply {
                        this.videoWidth = videoSize.width
                        this.videoHeight = videoSize.height
                        this.listener = object : VideoResolutionDialog.ResolutionListener {
                            override fun onConfirm() {
                                this@apply.dismiss()
                                val intent = Intent(this@VideoHandleActivityV2, VideoPickerAc::class.java)
                                intent.putExtra("max_time", 10)
                                this@VideoHandleActivityV2.startActivityForResult(intent, 1112)
                            }

                            override fun onCancel() {
                                this@apply.dismiss()
                            }
                        }
                    }
                    cropDialog.show()
                } else {
                    // Otherwise id 3 is checked and the picked video becomes the processor's frame
                    // image. Its opacity is given as a fraction, so 60 becomes 0.6.
                    adapter.data[indexOfMenuId(3)].isChecked =
                        true
                    millHandler.frameImagePath = fileInfo.filePath
                    millHandler.frameScale = millRandom!!.materialElreRexUploadTransparent / 100f
                    adapter.notifyItemChanged(indexOfMenuId(3))
                }
            }
        }
        // RESULT_OK replaces segments with the edited list and checks id 25. RESULT_CANCELED
        // clears segments and unchecks id 25. Any other code only refreshes the row.
        if (requestCode == 1115) {
            var adapter = binding.rvMenu.adapter as MenuItemAdapter
            val index25 = indexOfMenuId(25)
            when (resultCode) {
                RESULT_OK -> {
                    segments = data?.getParcelableArrayListExtra<VideoSegmentInfo>("segments") as ArrayList<VideoSegmentInfo>
                    adapter.data[index25].isChecked = true
                }
                RESULT_CANCELED -> {
                    segments.clear()
                    adapter.data[index25].isChecked = false
                }
            }
            adapter.notifyItemChanged(index25)
        }
    }

    /**
     * Stops and removes every decoder the processor holds, then clears the keep-screen-on flag
     * that NotifyCheckListener set.
     */
    override fun onDestroy() {

        super.onDestroy()

        CJLog.e("handleractivity onDestroy")

        millHandler.apply {
            for (item in decoders) {
                item.stop()
            }
            decoders.clear()
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun onLowMemory() {
        super.onLowMemory()
        CJLog.e("handleractivity onLowMemory")
    }

    /**
     * Makes the start button clickable again on every return to the screen; ResultCallback does
     * the same after a failed request.
     */
    override fun onResume() {
        super.onResume()
        binding.tvStart.isClickable = true
    }

    /** False once the screen is closing, so late progress is not drawn. */
    fun isPageActive(): Boolean = !isFinishing && !isDestroyed

    /**
     * Shows at most one toast per two seconds. A call 1500 ms after the last shown toast is
     * dropped, and one at 2500 ms is shown. Posting to the UI thread lets background callbacks
     * call it.
     */
    fun showToast2(msg: String) {
        if (System.currentTimeMillis() - lastToastTime > 2000) {
            runOnUiThread {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
            lastToastTime = System.currentTimeMillis()
        }
    }

    /**
     * Builds the processor settings from the checked menu ids, prepares the background image when
     * one is needed, and then hands off to preSegment. Nothing happens until the config has
     * loaded.
     */
    fun renderStart() {
        if (millRandom == null) {
            return
        }
        binding.layoutHandling.visibility = View.VISIBLE
        var adapter = binding.rvMenu.adapter as MenuItemAdapter
        // Checked ids are read once here; preSegment and startRenderWithPip read the adapter again
        // later.
        var selectedItems = adapter.data.filter { it.isChecked }
        var itemsString = arrayListOf<Int>()
        itemsString.addAll(selectedItems.map { it.id })


        // Without id 1, the background canvas shown during processing is hidden.
        if (!itemsString.contains(1)) {
            binding.viewCanvasHandling.visibility = View.INVISIBLE
        }

        var info = TXVideoInfoReader.getInstance(this)
            .getVideoFileInfo(videoPath)

        // Falls back to 5000 when the reader returns no info. The value is stored on
        // FFmpegCommands for the commands built later.
        var bitrate = info?.bitrate ?: 5000

        CJLog.i("视频码率：$bitrate")


        FFmpegCommands.bitrate = bitrate
        millHandler.apply {
            sourcePath = videoPath
            cropTop = top
            heightScale = height
            // Percentages become fractions, so 70 gives an effectVideoAlpha of 0.7; videoTrans is
            // passed on unchanged.
            effectVideoAlpha = (millRandom!!.materialElreRexSpecialTransparent / 100f)
            lastFrameTime = millRandom!!.videoTrans

            listener = object : MagicVideoProcessor.Listener {
                // Only increases are drawn: 0.4 arriving after 0.5 is skipped, and 0.456 shows as
                // 45%. Nothing is drawn once the screen is closing.
                override fun onProgress(f: Float) {
                    if (isPageActive()) {
                        binding.apply {
                            if (!(f < progressView.currentProgress)) {
                                progressView.currentProgress = (f)
                                tvProgress.text = "视频处理中${(progressView.currentProgress * 100).toInt()}%"
                            }
                        }
                    }
                }

                override fun onAudioReady(videoPath: String?) {
                    // Audio completion is posted to the UI thread as a VideoCompleteRunnable.
                    runOnUiThread(VideoCompleteRunnable(videoPath, this@VideoHandleActivityV2))
                }

                override fun onError(msg: String?) {
                    showToast2(msg ?: "")
                }

                override fun onSuccess(videoPath: String?) {
                    // Runs VideoSuccessTask on the main dispatcher in the activity's lifecycle
                    // scope, so the task is cancelled if the activity is destroyed.
                    this@VideoHandleActivityV2.lifecycleScope.launch(
                        Dispatchers.Main,
                        block = VideoSuccessTask(this@VideoHandleActivityV2, videoPath, null)
                    )
                }

                override fun onStatus(state: String?) {

                }
            }

            // Ids 8 and 9 set audioVolume. Quicken 250 gives 2, 150 gives 1.5, and below 100 gives
            // 1. Slow 30 gives 0.5, 80 gives 0.8, and above 100 gives 1. The slow value is used
            // whenever 8 is checked, even when 9 is checked too.
            if (itemsString.contains(8) || itemsString.contains(9)) {

                val f: Float = when {
                    millRandom!!.materialElreRexQuicken >= 200 -> 2f
                    millRandom!!.materialElreRexQuicken in 100..199 -> millRandom!!.materialElreRexQuicken / 100f
                    else -> 1f
                }
                val s: Float = when {
                    millRandom!!.materialElreRexSlow < 50 -> 0.5f
                    millRandom!!.materialElreRexSlow <= 100 -> millRandom!!.materialElreRexSlow / 100f
                    else -> 1f
                }
                audioVolume = if (itemsString.contains(8)) s else f
            }


            // Picks one of the bundled stickers 1.png to 15.png at random as the processor's
            // background bitmap, with the configured opacity. A failed decode leaves both settings
            // unset.
            if (itemsString.contains(6)) {
                val decodeStream =
                    resources.assets.open(
                        "stickers/" + (Random().nextInt(15) + 1) + ".png"
                    ).use { BitmapFactory.decodeStream(it) }
                if (decodeStream != null && !decodeStream.isRecycled) {
                    backgroundBitmap = decodeStream
                    stickerScale = millRandom!!.materialElreRexPaperTransparent / 100f
                }
            }
            // Scale and zoom percentages become fractions, so 120 gives 1.2. The incline is
            // negated, so an incline of 5 sets rotation to -5.
            if (itemsString.contains(11)) {
                widthScale = millRandom!!.materialElreRexGraduallyEnlarge / 100f
            }
            if (itemsString.contains(7)) {
                zoomFactor = millRandom!!.materialElreRexZoom / 100f
            }
            if (itemsString.contains(18)) {
                mirrorEnabled = true
            }

            if (itemsString.contains(10)) {
                rotation = -millRandom!!.materialElreRexIncline.toFloat()
            }

            if (itemsString.contains(12)) {
                millRandom!!.materialElreRexSharpening
            }

            if (itemsString.contains(14)) {
                isFadeEnabled = true
            }
            if (itemsString.contains(4)) {
                hasEffectVideo = true
                millRandom!!.materialElreRexSpecialEffectsTime
            }
            if (itemsString.contains(5)) {
                randomBackground = true
            }

            // overlayAlphaF holds the tangent of the scan angle, so 45 gives 1.0, while 90 and 180
            // use the fixed 57. The direction flag becomes 1 or 0, and an opacity of 50 becomes
            // 0.5.
            if (itemsString.contains(19)) {
                millRandom?.apply {
                    hasOverlayFilter = true
                    val materialElreRexMagicScanAngle =
                        materialElreRexMagicScanAngle
                    val scanSlope =
                        Math.tan(Math.toRadians(materialElreRexMagicScanAngle.toDouble())).toFloat()
                    overlayAlphaF = if (materialElreRexMagicScanAngle == 90 ||
                        materialElreRexMagicScanAngle == 180
                    ) {
                        57F
                    } else {
                        scanSlope
                    }
                    val exterior = materialElreRexMagicScanDirection
                    overlayFrames = if (exterior) 1 else 0
                    overlayStyle = materialElreRexMagicScanSpeed
                    val materialElreRexMagicScanColor =
                        materialElreRexMagicScanColor
                    // "#RRGGBB" 转成 RGB 三个分量
                    val colorRgb = if (materialElreRexMagicScanColor != null &&
                        materialElreRexMagicScanColor != "" &&
                        materialElreRexMagicScanColor.length == 7
                    ) {
                        // Parses each hex pair, so #FF8000 gives 255, 128 and 0. Only a
                        // 7-character value is parsed.
                        intArrayOf(
                            Integer.valueOf(
                                materialElreRexMagicScanColor.substring(
                                    1,
                                    3
                                ), 16
                            ),
                            Integer.valueOf(
                                materialElreRexMagicScanColor.substring(
                                    3,
                                    5
                                ), 16
                            ),
                            Integer.valueOf(
                                materialElreRexMagicScanColor.substring(
                                    5,
                                    7
                                ), 16
                            ))
                    } else {
                        null
                    }
                    overlayRgb = colorRgb!!
                    overlayAlpha =
                        materialElreRexMagicScanTransparent / 100f
                }
            }

            //抽取帧
            if (itemsString.contains(20)) {
                // Id 20 switches to fixed-size output and passes the config's extract-frame value
                // as fixedFrameRate.
                useFixedSize = true
                fixedFrameRate = millRandom!!.materialElreRexExtractFrame
            }
            //补偿帧
            if (itemsString.contains(21)) {
                // Id 21 passes the compensate-frame interval, run length and opacity values on
                // unchanged.
                hasBitmapDrawer = true
                drawerX = millRandom!!.materialElreRexCompensateFrameInterval
                drawerY = millRandom!!.materialElreRexCompensateFrameContinue
                drawerScale = millRandom!!.materialElreRexCompensateFrameOpaque
            }
            if (itemsString.contains(22)) {
                // The music (bundled track at this volume) is mixed in by mixMagicAudio.
                hasSpeedEffect = true
                volumePercent = millRandom!!.materialElreRexMusicVolume
            }
            if (itemsString.contains(23)) {
                hasTimeRange = true
                // Milliseconds to microseconds, so 200 becomes 200000.
                maxDurationUs = millRandom!!.cutFirst * 1000f
                minDurationUs = millRandom!!.cutLast * 1000f
            }
            if (itemsString.contains(24)) {
                isReversed = true
            }

            // 26 (magic mirror) flips the camera per segment; 27 (wide angle) and 28 (fisheye) warp it.
            if (itemsString.contains(26)) {
                hasCenterSticker = true
            }
            if (itemsString.contains(27)) {
                isMirrored = true
            }
            if (itemsString.contains(28)) {
                hasFrameOverlay = true
            }

        }
        // Blending a background needs both id 1 and a stored backgroundPath; otherwise
        // segmentation starts at once.
        if (itemsString.contains(1) && backgroundPath.isNotEmpty()) {
            var frame: Bitmap? = null
            // preSegment is called from onResourceReady, so rendering waits until the background
            // bitmap has loaded.
            Glide.with(this)
                .asBitmap()
                .load(backgroundPath)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The radius maps the config percentage onto 0–25 and is clamped to 1–25.
                        // A value of 40 gives 10, and 2 gives 0.5, which becomes 1.
                        if (itemsString.contains(17)) {
                            // RenderScript 模糊底图，半径限制在 1~25
                            var radius = millRandom!!.materialElreRexBlurredBackground / 100.0f * 25
                            // Scaling by 1.0 keeps the size but gives a separate input bitmap; the
                            // output starts as a copy of it.
                            val inputBitmap = Bitmap.createScaledBitmap(
                                resource,
                                Math.round(resource.width * 1.0f),
                                Math.round(resource.height * 1.0f),
                                false
                            )
                            val outputBitmap = Bitmap.createBitmap(inputBitmap)
                            val renderScript = RenderScript.create(this@VideoHandleActivityV2)
                            val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
                            val inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap)
                            val outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap)
                            if (radius < 1.0f) {
                                radius = 1.0f
                            }
                            blurScript.setRadius(if (radius > 25.0f) 25.0f else radius)
                            blurScript.setInput(inputAllocation)
                            blurScript.forEach(outputAllocation)
                            outputAllocation.copyTo(outputBitmap)
                            // The allocations, script and context are destroyed once the blurred
                            // pixels have been copied back.
                            inputAllocation.destroy()
                            outputAllocation.destroy()
                            blurScript.destroy()
                            renderScript.destroy()
                            frame = outputBitmap
                        } else if (adapter.data[0].isChecked) {
                            frame = resource
                        }
                        // Writes a timestamped jpg under glideimg and gives its path to the
                        // processor before segmentation starts.
                        val fileName = "videoBg_" + System.currentTimeMillis() + ".jpg"
                        val savedPath = BitmapFileUtil.saveBitmap(
                            getExternalFilesDir("glideimg"),
                            fileName,
                            frame
                        )
                        millHandler.backgroundImagePath = savedPath!!
                        CJLog.i("背景图片地址：" + savedPath + ",文件是否存在：" + File(savedPath).exists())
                        preSegment()
                    }
                })
        } else {
            preSegment()
        }
    }

    /**
     * Last step before processing. When id 15 is checked and materials exist, one is picked at
     * random and downloaded. PipReadyRunnable then runs on the UI thread, and startTask is not
     * called on that path. Otherwise the processor starts at once.
     */
    fun startRenderWithPip() {
        val adapter = binding.rvMenu.adapter as MenuItemAdapter
        val selectedItems = adapter.data.filter {
            it.isChecked
        }
        var itemsString = arrayListOf<Int>()
        itemsString.addAll(selectedItems.map {
            it.id
        })

        //是否先处理画中画
        if (itemsString.contains(15)) {
            if (millRandom!!.picInPicMaterials.isNotEmpty()) {
                val frequency = Random().nextInt(
                    millRandom!!.picInPicMaterials.size
                )
                val materialsBean = millRandom!!.picInPicMaterials[frequency]
                CJLog.e("开始下载智能画中画：${materialsBean.fileAddress}")
                // The second argument is 1 for materials of type 1 and 0 for every other type.
                FileDownloader.download(
                    materialsBean.fileAddress,
                    if (materialsBean.type != 1) 0 else 1,
                    object : FileDownloader.Callback {
                        override fun onProgress(progress: Int) {
                            CJLog.i("下载智能画中画...$progress")
                        }

                        override fun onComplete(code: Int, filePath: String, isFinished: Boolean) {
                            CJLog.i("下载智能画中画完成：$filePath")
                            runOnUiThread(
                                PipReadyRunnable(
                                    isFinished,
                                    filePath,
                                    this@VideoHandleActivityV2,
                                    materialsBean
                                )
                            )
                        }

                        // Download failures only show a throttled toast, and nothing in this
                        // method starts the processor.
                        override fun onError() {
                            CJLog.e("下载智能画中画error")
                            showToast2("下载智能画中画error")
                        }

                        override fun onNetError() {
                            CJLog.e("下载智能画中画neterror")
                            showToast2("下载智能画中画neterror")
                        }

                    }
                )
                return
            }
        }
        // Reached when 15 is unchecked or the material list is empty.
        millHandler.startTask()
    }

    /**
     * Reads the adapter on every access, so it reflects the latest check states, including the
     * 1115 result.
     */
    val isRewindChecked: Boolean
        get() {
            val adapter = binding.rvMenu.adapter as MenuItemAdapter
            return adapter.data.any { it.id == 25 && it.isChecked }//倒放
        }

    /**
     * Splits the video into segments when any of ids 24–28 is checked. It then goes to
     * rewindSegments when 25 is checked, or straight to startRenderWithPip. Existing segments are
     * reused as they are.
     */
    fun preSegment() {
        val adapter = binding.rvMenu.adapter as MenuItemAdapter
        //检查是否需要预分割
        var isNoNeedPreSegment = with(adapter.data) {
            !any { it.id == 24 && it.isChecked } &&
                    !any { it.id == 25 && it.isChecked } && //倒放
                    !any { it.id == 26 && it.isChecked } &&
                    !any { it.id == 27 && it.isChecked } &&
                    !any { it.id == 28 && it.isChecked }
        }
        if (isNoNeedPreSegment) {
            startRenderWithPip()
            return
        }

        if (segments.isEmpty()) {
            progressDialog.setMessage("智能分段中0%")
            progressDialog.show()
            // Frame counting and OpenCV decoding run on the IO dispatcher; the UI is touched only
            // through runOnUiThread and the final Main block.
            lifecycleScope.launch(Dispatchers.IO) {
                // On API 28 and above, the container's frame count is tried first. If it is
                // missing or 0, or on older versions, frameCount is set to 0 and every frame is
                // decoded to count it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val metadata = MediaMetadataRetriever()
                    try {
                        metadata.setDataSource(videoPath)
                    } catch (e: Exception) {
                        // Falls back to the content URI when the path cannot be opened.
                        metadata.setDataSource(this@VideoHandleActivityV2, fileUri!!)
                    }
                    val frameCountStr =
                        metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                    metadata.release()
                    frameCount =
                        frameCountStr?.toInt() ?: 0
                    if (frameCount == 0) {
                        countVideoFrames()
                    }
                } else {
                    frameCount = 0
                    countVideoFrames()
                }

                //每帧时长(ms)
                val frameInterval =
                    videoDuration * 1.0 / frameCount
                // frameInterval is the average frame length in ms; 10000 ms over 300 frames gives
                // about 33.3 ms. A new capture reopens the file from its start for the scan.
                val capture = VideoCapture(
                    videoPath
                )
                if (capture.isOpened()) {
                    val currentFrame = Mat()
                    var lastFrame = Mat()
                    // The first frame is read once to seed lastFrame, so each loop step compares a
                    // frame with the one before it.
                    capture.read(lastFrame)
                    var counter = 0
                    var segmentEndTime = 0L
                    var segmentStartTime = 0L

                    while (capture.read(currentFrame)) {

                        // Progress is posted for every frame; counter 150 of 300 frames shows 50%.
                        runOnUiThread {
                            progressDialog.setMessage(
                                "智能分段中${if (frameCount > 0) counter * 100 / frameCount else 0}%"
                            )
                        }

                        if (currentFrame.empty()) break

                        // The comparison uses a clone, released right after, so currentFrame
                        // itself is left unchanged.
                        val frameCopy = currentFrame.clone()
                        val sceneChanged = ViewUtils.isSceneChanged(lastFrame, frameCopy)
                        frameCopy.release()
                        // A segment closes on a scene change, or when it would reach
                        // segmentTimesMax within one more frame. With a 5000 ms cap and 33.3 ms
                        // frames, it closes once its length reaches about 4966.7 ms. The end is
                        // rounded to whole milliseconds and becomes the next segment's start.
                        if (sceneChanged ||
                            (counter + 1) * frameInterval - segmentStartTime >= segmentTimesMax - frameInterval
                        ) {
                            segmentEndTime =
                                Math.rint((counter + 1) * frameInterval).toLong()
                            segments.add(
                                VideoSegmentInfo().apply {
                                    duration = segmentEndTime - segmentStartTime
                                    startTime = segmentStartTime
                                    endTime = segmentEndTime
                                })
                            segmentStartTime = segmentEndTime
                        }
                        lastFrame.release()
                        // read reuses currentFrame's buffer, so the previous frame is kept as a
                        // separate clone.
                        lastFrame = currentFrame.clone()
                        counter++
                    }

                    lastFrame.release()
                    currentFrame.release()
                    // A tail shorter than segmentIntervalMin joins the last segment. Example:
                    // 10000 ms total, last cut at 8000 and a 3000 ms minimum stretch the last
                    // segment to 10000. With no cuts at all, one segment covers the whole video.
                    if (videoDuration - segmentEndTime < segmentIntervalMin &&
                        segments.isNotEmpty()
                    ) {
                        segments.last().apply {
                            duration = videoDuration - startTime
                            endTime = videoDuration
                        }
                    } else {
                        segments.add(VideoSegmentInfo().apply {
                            duration = videoDuration - segmentEndTime
                            startTime = segmentEndTime
                            endTime = videoDuration
                        })
                    }
                    capture.release()
                }
                // Back on the main thread, the dialog closes and the processor receives the
                // segments before the next step is chosen.
                withContext(Dispatchers.Main) {
                    progressDialog.dismiss()
                    millHandler.segments = segments
                    if (isRewindChecked) {
                        rewindSegments()
                    } else {
                        startRenderWithPip()
                    }
                }
            }
        } else {
            // Segments filled earlier, for example by the 1115 result, skip the analysis entirely.
            millHandler.segments = segments
            if (isRewindChecked) {
                rewindSegments()
            } else {
                startRenderWithPip()
            }
        }
    }

    /**
     * Requests the background list and picks one entry at random, or index 0 when there is only
     * one. The entry is drawn blurred when position 16 is checked. The choice is stored in
     * backgroundPath and row 0 is refreshed. A null or empty list changes nothing.
     */
    fun loadDefaultBackground() {
        val adapter = binding.rvMenu.adapter as MenuItemAdapter
        backgroundViewModel.apiRequest(
            BackGroundListCoroutine(backgroundViewModel, null)
        ).observe(this) {
            it?.apply {
                if (it.isNotEmpty()) {
                    val temp =
                        if (it.size == 1) {
                            0
                        } else {
                            Random().nextInt(it.size)
                        }
                    //模糊背景
                    if (adapter.data[16].isChecked) {
                        binding.viewCanvasHandling.apply {
                            loadBlurredImage(
                                this, it[temp].fileAddress,
                                millRandom?.materialElreRexBlurredBackground ?: 0
                            )
                        }
                        binding.viewCanvas.apply {
                            loadBlurredImage(
                                this, it[temp].fileAddress,
                                millRandom?.materialElreRexBlurredBackground ?: 0
                            )
                        }
                    } else {
                        binding.viewCanvasHandling.load(it[temp].fileAddress)
                        binding.viewCanvas.load(it[temp].fileAddress)
                    }
                    backgroundPath = this[temp].fileAddress
                    CJLog.i("默认背景：$backgroundPath")
                    adapter.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * Rebuilds the source with ffmpeg. Every segment is trimmed out, those flagged isPlayback are
     * reversed, and all are joined back in order. Success switches the processor's source to the
     * output and keeps the original path as its audio source. Failure renders the original video
     * instead.
     */
    fun rewindSegments() {
        if (segments.isEmpty()) {
            startRenderWithPip()
            return
        }

        //按片段裁剪，需要倒放的片段倒放，然后合并
        progressDialog.setMessage("智能倒放处理中0%")
        progressDialog.show()

        // A random file name under the rewind folder keeps separate runs from writing to the same
        // file.
        val fileName = "rewind_" + UUID.randomUUID() + ".mp4"
        val outputFile =
            App.getAppContext().getExternalFilesDir("rewind").toString() + File.separator + fileName

        val input = videoPath

        var command = arrayListOf<String>().apply {
            add("ffmpeg")
            add("-i")
            add(input)
            add("-filter_complex")
        }


        val filter = StringBuffer()

        // Builds one trim chain per segment, with times in seconds. Two segments of 0–3000 and
        // 3000–5000 ms, with the second reversed, give
        // [0:v]trim=start=0.0:end=3.0,setpts=PTS-STARTPTS[v0];[0:v]trim=start=3.0:end=5.0,reverse,setpts=PTS-STARTPTS[v1];[v0][v1]concat=n=2:v=1:a=0[vout].
        segments.forEachIndexed { index, segment ->
            if (segment.isPlayback) {
                // setpts=PTS-STARTPTS restarts each piece's timestamps at zero so that concat can
                // join the pieces in sequence.
                filter.append("[0:v]trim=start=${segment.startTime / 1000.0f}:end=${segment.endTime / 1000.0f},reverse,setpts=PTS-STARTPTS[v$index];")
            } else {
                filter.append("[0:v]trim=start=${segment.startTime / 1000.0f}:end=${segment.endTime / 1000.0f},setpts=PTS-STARTPTS[v$index];")
            }
        }
        segments.forEachIndexed { index, segment ->
            filter.append("[v$index]")
        }
        filter.append("concat=n=${segments.size}:v=1:a=0[vout]")

        command.add(filter.toString())
        // Only the joined video stream is mapped into the output; the original file is kept as the
        // processor's audio source on success.
        command.add("-map")
        command.add("[vout]")
        command.add("-c:a")
        command.add("copy")
        command.add(outputFile)

        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(command.toTypedArray())
            .subscribe(
                FFmpegResultSubscriber(
                    object : ProcessListener {
                        // Progress is posted to the UI thread through ProgressUpdater.
                        override fun onProcessProgress(progress: Float) {
                            runOnUiThread(
                                ProgressUpdater(
                                    progress,
                                    this@VideoHandleActivityV2
                                )
                            )
                        }

                        override fun onFailed() {
                            progressDialog.dismiss()
                            startRenderWithPip()
                        }

                        override fun onFinished(outputPath: String?) {
                            progressDialog.dismiss()
                            millHandler.sourcePath = outputPath!!
                            millHandler.audioSourcePath = this@VideoHandleActivityV2.videoPath

                            startRenderWithPip()
                        }

                        override fun onStart() {
                        }
                    },
                    outputFile
                )
            )
    }

    /**
     * Resizes the video at path. It writes a timestamped file under ffmpeg_out and reports
     * progress 0–100 as 0–1, so 45 becomes 0.45.
     */
    fun resizeVideo(
        path: String,
        width: Int,
        height: Int,
        callback: ProcessListener
    ) {
        val outputFile =
            getExternalFilesDir("ffmpeg_out").toString() +
                    File.separator + "resolution_" + System.currentTimeMillis() + ".mp4"
        val commandRt = FFmpegCommands.buildResizeCommand(width, height, path, outputFile)
        // onStart is reported before the command is submitted. A cancel reports nothing, and an
        // error becomes onFailed.
        callback.onStart()
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commandRt)
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onFinish() {
                    callback.onFinished(outputFile)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    callback.onProcessProgress(progress / 100.0f)
                }

                override fun onCancel() {
                }

                override fun onError(message: String?) {
                    callback.onFailed()
                }
            })
    }
}
