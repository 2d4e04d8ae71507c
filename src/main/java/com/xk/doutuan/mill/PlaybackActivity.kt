/*
 * Splits a local video into scene-based paragraphs and lets the user preview them and discard some
 * of them. initViews reads the path and the time limits from the intent. On a background coroutine
 * it then walks every frame with OpenCV and cuts a paragraph at each scene change, or when a
 * paragraph nears maxDuration. It then switches to the main thread, where setupPlayer builds the
 * ExoPlayer, the paragraph list and the button handlers. progressUpdater, posted on mainHandler
 * and started or stopped by playerListener, shows the player position relative to
 * paragraphs[currentIndex], and the seek bar callbacks map positions back; onDestroy cancels the
 * updater before releasing the player and recycling the covers.
 */
package com.xk.doutuan.mill

import app.video.VideoParagraphAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cj.common.extention.dp
import com.cj.common.log.CJLog
import com.cj.common.view.CJDecoration
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.mill.entity.VideoParagraphInfo
import binding.ActivityPlaybackBinding
import app.click.ItemEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.videoio.VideoCapture
import app.dialog.ProgressBaseDialog
import utils.ViewUtils

/**
 * Implements SeekBar.OnSeekBarChangeListener itself, so setupPlayer can register the activity
 * directly as the seek bar's listener.
 */
class PlaybackActivity : DCBaseActivity<ActivityPlaybackBinding>(), SeekBar.OnSeekBarChangeListener {

    /**
     * Total length in milliseconds, taken from the intent; progressUpdater overwrites it with the
     * player's duration while there are no paragraphs.
     */
    private var videoDuration = 0L
    /**
     * Number of decoded frames. videoDuration / frameCount gives the per-frame interval that is
     * used for cutting, for the end-of-paragraph check and for the updater period.
     */
    private var frameCount = 0
    /**
     * Index into paragraphs that the seek bar, the play button and progressUpdater all read; it
     * must stay within the bounds of paragraphs whenever they run.
     */
    var currentIndex = 0
    private var videoPath: String = ""
    /**
     * Both limits are replaced in initViews from the intent, where the defaults are 3000 and 5000
     * ms.
     */
    private var minDuration: Long = 1000
    private var maxDuration: Long = 5000
    /**
     * Stays null until setupPlayer runs on the main thread and is set back to null in onDestroy,
     * so every use goes through a null check.
     */
    var player: ExoPlayer? = null

    /**
     * Created on first use with its progress bar hidden, so only the message text and
     * showInitialProgress report the analysis.
     */
    private val dialog by lazy {
        ProgressBaseDialog(this@PlaybackActivity).apply {
            hideProgress()
        }
    }

    private val retriever = MediaMetadataRetriever()

    /**
     * Bound to the main looper so progressUpdater can touch views; onDestroy clears all of its
     * pending callbacks.
     */
    private val mainHandler by lazy {
        Handler(mainLooper)
    }

    /**
     * Filled on the background coroutine during analysis, then read on the main thread after
     * setupPlayer; cancelButton replaces it with the kept items, and each item owns a cover bitmap
     * that is recycled when the item is dropped.
     */
    var paragraphs: ArrayList<VideoParagraphInfo> = ArrayList()
    private var adapter: VideoParagraphAdapter? = null

    override fun getThemeResId(): Int {
        return 2131099963
    }

    // 手动绑定布局中的各个控件，缺少任何一个都会抛出异常
    override fun getViewBinding(): ActivityPlaybackBinding {
        val view = layoutInflater.inflate(2131558462, null, false)
        var id = 2131362091
        val tvDuration = ViewBindings.findChildViewById<TextView>(view, 2131362091)
        if (tvDuration != null) {
            id = 2131362248
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, 2131362248)
            if (ivBack != null) {
                id = 2131362384
                val ivPlay = ViewBindings.findChildViewById<ImageView>(view, 2131362384)
                if (ivPlay != null) {
                    id = 2131362471
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362471) != null) {
                        id = 2131362532
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362532) != null) {
                            id = 2131362535
                            if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362535) != null) {
                                id = 2131362802
                                val rvParagraph = ViewBindings.findChildViewById<RecyclerView>(view, 2131362802)
                                if (rvParagraph != null) {
                                    id = com.cj.common.R.id.scrollView
                                    if (ViewBindings.findChildViewById<NestedScrollView>(
                                            view,
                                            com.cj.common.R.id.scrollView
                                        ) != null
                                    ) {
                                        id = 2131362833
                                        val seekBar = ViewBindings.findChildViewById<SeekBar>(view, 2131362833)
                                        if (seekBar != null) {
                                            id = 2131363089
                                            val tvDiscard = ViewBindings.findChildViewById<TextView>(view, 2131363089)
                                            if (tvDiscard != null) {
                                                id = 2131363100
                                                val tvKeep = ViewBindings.findChildViewById<TextView>(view, 2131363100)
                                                if (tvKeep != null) {
                                                    id = 2131363111
                                                    val tvPosition =
                                                        ViewBindings.findChildViewById<TextView>(view, 2131363111)
                                                    if (tvPosition != null) {
                                                        id = 2131363354
                                                        val playerView =
                                                            ViewBindings.findChildViewById<StyledPlayerView>(
                                                                view,
                                                                2131363354
                                                            )
                                                        if (playerView != null) {
                                                            id = 2131363382
                                                            if (ViewBindings.findChildViewById<View>(
                                                                    view,
                                                                    2131363382
                                                                ) != null
                                                            ) {
                                                                return ActivityPlaybackBinding.bind(view)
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
        // id always holds the last ID that was looked up, so the exception names the first
        // required view that is not found; ActivityPlaybackBinding.bind runs only after every
        // lookup succeeds.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun isNotDramaHandle(): Boolean {
        return false
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initViews(savedInstanceState: Bundle?) {
        // Missing extras fall back to an empty path, a duration of 0, and minimum and maximum
        // paragraph lengths of 3000 and 5000 ms.
        videoPath = intent.getStringExtra("video_path") ?: ""
        videoDuration = intent.getLongExtra("video_duration", 0)
        minDuration = intent.getLongExtra("min_duration", 3000)
        maxDuration = intent.getLongExtra("max_duration", 5000)
        val compareInterval = intent.getLongExtra("compare_interval", 1000)
        val similarityThreshold = intent.getDoubleExtra("similarity", 0.15)

        // The dialog stays up until setupPlayer dismisses it, which happens only after the whole
        // video has been scanned off the main thread.
        dialog.show()
        dialog.setMessage("智能分段中0%")
        CoroutineScope(Dispatchers.Default).launch {
            // METADATA_KEY_VIDEO_FRAME_COUNT is only available from API 28; on older devices, or
            // when it is absent or reported as 0, countFrames decodes the video once just to count
            // the frames.
            if (Build.VERSION.SDK_INT >= 28) {
                val metadataRetriever = MediaMetadataRetriever()
                metadataRetriever.setDataSource(videoPath)
                val rus =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                metadataRetriever.release()
                frameCount = (rus ?: "0").toInt()
                if (frameCount == 0) {
                    countFrames()
                }
            } else {
                countFrames()
            }

            // 准备参数
            val frameInterval = (videoDuration * 1.0 / frameCount)

            //逻辑分段
            val capture = VideoCapture(videoPath)
            //视频初始化成功
            if (capture.isOpened()) {
                // frame holds the previous frame and nextFrame the one just read; the first read
                // seeds frame and fixes the bitmap size for every cover.
                val nextFrame = Mat()
                var frame = Mat()
                //获取第一帧, 并判断视频的宽高
                capture.read(frame)

                val mVideoWidth: Int = frame.cols()
                val mVideoHeight = frame.rows()

                var bitmap = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888)
                Utils.matToBitmap(frame, bitmap)

                //视频帧数 0
                var index = 0
                //上次记录的分段开始时间，起始位置是0
                var lastBeginFrame = 0L
                //当前分段的开始时间
                var startTime: Long = 0

                while (capture.read(nextFrame)) {
                    // Views may only be changed on the UI thread, so the index of each frame is
                    // posted there for the dialog.
                    runOnUiThread {
                        dialog.showInitialProgress(index)
                    }
                    //读到空帧时结束
                    if (nextFrame.empty()) {
                        break
                    }
                    //计算两张相邻图片的差异
                    val compareFrame = nextFrame.clone()
                    val sceneChanged = ViewUtils.isSceneChanged(frame, compareFrame)
                    compareFrame.release()
                    // Cuts on a scene change, or when the paragraph is one frame short of
                    // maxDuration. With 33.33 ms frames and start 0, index 148 gives 4966 <
                    // 4966.67 and no cut, while index 149 gives 5000 and cuts at end time 5000.
                    if (sceneChanged ||
                        ((index + 1) * frameInterval - startTime).toLong() >= maxDuration - frameInterval
                    ) {
                        //计算当前帧对应的时间
                        val getPlaybackTime = Math.rint((index + 1) * frameInterval).toLong()

                        // The closed paragraph uses the cover taken at its own start, rotated, and
                        // then nextFrame becomes the cover of the paragraph that begins at this
                        // cut.
                        this@PlaybackActivity.paragraphs.add(
                            getVideoParagraphInfo(
                                bitmap = applyRotation(bitmap),//旋转封面
                                time = getPlaybackTime - startTime,//计算时长
                                startTime = startTime,//开始
                                endTime = getPlaybackTime //结束
                            )
                        )
                        //生成下一张图片
                        bitmap = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888)
                        Utils.matToBitmap(
                            nextFrame,
                            bitmap
                        )
                        startTime = getPlaybackTime
                        lastBeginFrame = startTime
                    }
                    // capture.read overwrites nextFrame in place, so the previous frame is kept as
                    // a clone; the old one is released first to free its native memory.
                    frame.release()
                    frame = nextFrame.clone()
                    index += 1
                }

                frame.release()
                nextFrame.release()

                // A tail shorter than minDuration is merged into the last paragraph. With a 10000
                // ms video, a last cut at 9000 and minDuration 3000, the 1000 ms remainder makes
                // the last paragraph end at 10000. Otherwise the tail becomes its own paragraph
                // with the latest cover.
                if (videoDuration - lastBeginFrame < minDuration && this@PlaybackActivity.paragraphs.isNotEmpty()) {
                    //最后一个分段增加剩余的时长
                    this@PlaybackActivity.paragraphs.last().duration =
                        videoDuration - this@PlaybackActivity.paragraphs.last().startTime
                    this@PlaybackActivity.paragraphs.last().endTime = videoDuration
                } else {
                    //添加新片段
                    this@PlaybackActivity.paragraphs.add(
                        getVideoParagraphInfo(
                            applyRotation(bitmap),
                            videoDuration - lastBeginFrame,
                            lastBeginFrame,
                            videoDuration
                        )
                    )
                }
                capture.release() //释放资源
            }

            // The first paragraph starts out selected.
            this@PlaybackActivity.paragraphs.apply {
                if (isNotEmpty()) {
                    this[0].isSelect = true
                    this[0].endTime
                }
            }
            this@PlaybackActivity.paragraphs = paragraphs
            // UI setup needs the main thread; the isDestroyed check keeps a long analysis that
            // finishes after the activity is gone from building a player on a dead screen.
            CoroutineScope(Dispatchers.Main).launch {
                if (isDestroyed) return@launch
                setupPlayer()
            }
        }
    }

    // 定时器更新UI
    private val progressUpdater = object : Runnable {
        // With no paragraphs the seek bar covers the whole video. Otherwise it covers only the
        // current paragraph, with progress as the offset from its startTime: at start 5000 and
        // position 6200 the bar shows 1200 of the paragraph's duration.
        override fun run() {
            val duration = player?.duration ?: 0L
            val currentPosition = player?.currentPosition ?: 0L
            if (paragraphs.isEmpty()) {
                val max = duration.toInt()
                binding.seekBar.max = max
                val progress = currentPosition.toInt()
                binding.seekBar.progress = progress
                binding.tvCurrentTime.text =
                    formatTime(
                        (progress)
                    )
                binding.totalTime.text =
                    formatTime(max)
                videoDuration = duration
            } else {
                paragraphs[currentIndex].let { info ->
                    binding.seekBar.max = info.duration.toInt()
                    binding.seekBar.progress = (currentPosition - info.startTime).toInt()
                    binding.tvCurrentTime.text =
                        formatTime((currentPosition - info.startTime).toInt())
                    binding.totalTime.text = formatTime(info.duration.toInt())
                    // A negative value means the position is still inside the current paragraph.
                    // Within one frame interval of the end, or at or past it, playback is paused so it does not run
                    // into the next paragraph. With start 5000, duration 3000 and position 7980,
                    // the value is -20, which falls inside a 33.3 ms frame, so playback pauses.
                    val errorValue =
                        currentPosition - info.startTime - info.duration
                    if (errorValue > -(videoDuration * 1.0 / frameCount)) {
                        binding.tvCurrentTime.text =
                            formatTime((info.duration.toInt()))
                        // 片段播放到结尾时暂停
                        player?.pause()
                    }
                }
            }
            // 按每帧的时间间隔更新
            mainHandler.postDelayed(this, (videoDuration * 1.0 / frameCount).toLong())
        }
    }

    private fun setupPlayer() {
        // Called only once analysis has finished, so paragraphs is complete before the adapter and
        // the listeners use it.
        dialog.dismiss()
        // 初始化播放器
        player = ExoPlayer.Builder(this@PlaybackActivity).build()
        binding.videoView.player = player
        // 准备媒体源
        val mediaItem = MediaItem.Builder().setUri(videoPath).build()
        // Preparing and then pausing leaves the player loaded with playWhenReady off, so playback
        // waits for the play button.
        player?.setMediaItem(mediaItem)
        player?.prepare()
        player?.play()
        player?.pause()

        // 设置进度更新
        player?.addListener(playerListener)

        adapter = VideoParagraphAdapter().apply {
            setOnItemChildClickListener(ItemEventHandler(3, this@PlaybackActivity, this))
        }
        //分段视频
        val decoration = CJDecoration(this@PlaybackActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
            divideColor = Color.parseColor("#00ffffff")
            horizontalItemOffsets = 15.dp
            hasHead = true
            hasFoot = true
            headDivideHeight = 15.dp
            footDivideHeight = 15.dp
        }

        binding.rvParagraph.layoutManager = LinearLayoutManager(
            this@PlaybackActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvParagraph.addItemDecoration(decoration)
        binding.rvParagraph.setHasFixedSize(true)
        binding.rvParagraph.adapter = adapter
        binding.seekBar.setOnSeekBarChangeListener(this)

        // Resuming seeks to startTime plus the seek bar offset, so playback continues from the
        // shown position within the current paragraph rather than wherever the player last
        // stopped.
        binding.playButton.setOnClickListener {
            val info = paragraphs[currentIndex]
            val player = this@PlaybackActivity.player
            if (player != null) {
                if (player.isPlaying) {
                    player.pause()
                } else {
                    // 从指定进度播放
                    player.seekTo(info.startTime + binding.seekBar.progress)
                    player.play()
                }
            }
        }
        // Removing the callback before posting keeps a single updater chain instead of stacking a
        // second one on each tap.
        binding.videoView.setOnClickListener {
            //重新计算
            mainHandler.removeCallbacks(progressUpdater)
            mainHandler.post(progressUpdater)
        }
        binding.imageView.setOnClickListener {
            finish()
        }
        // Selected items are discarded unless none or all of them are selected. With 4 items and
        // items 1 and 3 selected, items 0 and 2 are kept, the covers of 1 and 3 are recycled, and
        // the adapter and updater are refreshed against the shorter list.
        binding.cancelButton.setOnClickListener {
            val selectPosition = ArrayList<Int>()
            val adapter = adapter
            if (adapter == null) return@setOnClickListener
            val data = adapter.data
            data?.forEachIndexed { index, paragraphInfo ->
                if (paragraphInfo.isSelect) selectPosition.add(index)
            }
            if (selectPosition.isEmpty()) {
                Toast.makeText(this@PlaybackActivity, "请先选择要放弃的片段", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if (selectPosition.size == data?.size) {
                //全部放弃提示
                Toast.makeText(this@PlaybackActivity, "请不要全部放弃，至少保留一个片段！", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            } else {
                //放弃片段
                val newData = ArrayList<VideoParagraphInfo>()
                data?.forEachIndexed { position, info ->
                    if (selectPosition.contains(position)) {
                        //放弃的片段内存回收
                        info.cover?.recycle()
                    } else {
                        newData.add(info)
                    }
                }
                // paragraphs and the adapter's list are replaced together so that the updater and
                // the list refer to the same items.
                paragraphs = newData
                adapter.setList(paragraphs)
                mainHandler.removeCallbacks(progressUpdater)
                mainHandler.post(progressUpdater)
            }
        }
        binding.applyButton.setOnClickListener {
            //检查是否有选中正在播放的片段
            if (hasPlayingParagraph()) {
                Toast.makeText(this@PlaybackActivity, "请先选中要丢弃的片段！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val selectPosition = ArrayList<Int>()
            val adapter = adapter ?: return@setOnClickListener
            val data = adapter.data
            var startTime = 0L
            data?.forEachIndexed { index, paragraphInfo ->
                if (paragraphInfo.isSelect) selectPosition.add(index)
            }
            if (selectPosition.isEmpty() || data == null) {
                Toast.makeText(this@PlaybackActivity, "请选中要保留的片段！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (selectPosition.size == 1) {
                startTime = data.get(selectPosition.first()).startTime
            } else {
                //多个片段时取第一个选中的片段
                startTime = data.get(selectPosition.first()).startTime
            }
            player?.stop()
            val second = startTime
            val intent = Intent()
            intent.putExtra("second", second)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The mill reads the paragraphs back as segments marked for rewind (case 20); none reads "second".
        binding.applyButton.setOnClickListener(app.dialog.DispatchClickListener(this, 20))

        //有分段是时间限制
        if (paragraphs.isNotEmpty()) {
            // The first updater run is delayed by videoDuration / paragraphs.size, for example
            // 10000 / 2 = 5000 ms, after which the seek bar and the time labels show the current
            // paragraph even before any playback.
            val frameInterval = videoDuration * 1.0 / paragraphs.size
            mainHandler.postDelayed({ mainHandler.post(progressUpdater) }, frameInterval.toLong())
            binding.cancelButton.visibility = View.VISIBLE
            binding.applyButton.visibility = View.VISIBLE
            adapter?.setList(paragraphs)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Maps the bar offset back to an absolute position: startTime 5000 with progress 1200 seeks to
     * 6200; seekBar is assumed non-null.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val info = paragraphs[currentIndex]
        val player = this@PlaybackActivity.player
        if (player != null) {
            player.seekTo(info.startTime + seekBar!!.progress)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, i: Int, isFromUser: Boolean) {
        // Only user drags seek, so setting progress from progressUpdater does not feed back into
        // seekTo on every tick.
        if (isFromUser) {
            val info = paragraphs[currentIndex]
            val player = this@PlaybackActivity.player
            if (player != null) {
                player.seekTo(info.startTime + seekBar!!.progress)
            }
        }
    }

    private val playerListener = object : Player.Listener {
        // Ties the updater to playback: it starts when playing begins, and pending runs are
        // cancelled when playback stops, so a pause from progressUpdater also halts further
        // updates.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                mainHandler.post(progressUpdater)
                binding.playButton.visibility = View.GONE
            } else {
                mainHandler.removeCallbacks(progressUpdater)
                binding.playButton.visibility = View.VISIBLE
            }
        }
    }

    // 逐帧读取视频来统计帧数
    private fun countFrames() {
        // Counts by decoding every frame until read fails, adding onto the current frameCount; it
        // is slow and runs only on the background coroutine.
        val capture = VideoCapture(videoPath)
        val image = Mat()
        if (capture.isOpened()) {
            while (capture.read(image)) {
                frameCount++
            }
        }
        image.release()
        capture.release()
    }

    @SuppressLint("DefaultLocale")
    private fun formatTime(ms: Int): String {
        // Whole seconds only, with hours shown only when non-zero: 3725000 ms gives "01:02:05" and
        // 65000 ms gives "01:05".
        val seconds = ms / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return if (hours != 0) {
            String.format("%02d:%02d:%02d", hours, minutes, secs)  // 显示时分秒
        } else {
            String.format("%02d:%02d", minutes, secs)  // 只显示分秒
        }
    }

    override fun onPause() {
        super.onPause()
        player?.isPlaying
        // Pausing makes playerListener stop the updater and show the play button again.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
    }

    /***
     * 按视频的旋转角度对Bitmap对象进行旋转，并返回旋转后的Bitmap对象
     *
     * @param bitmap 待旋转的图片
     */
    private fun applyRotation(bitmap: Bitmap): Bitmap {
        // The rotation is read from the video metadata on every call, and any failure counts as 0.
        // For a non-zero angle a new filtered bitmap is returned and the input is left as it is;
        // at 90 degrees a 1920x1080 cover becomes 1080x1920.
        var result = bitmap
        val inputPath = videoPath
        val angle = try {
            val metadataRetriever = MediaMetadataRetriever()
            metadataRetriever.setDataSource(inputPath)
            val rus = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            metadataRetriever.release()
            rus?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        if (angle != 0) {
            val matrix = Matrix()
            //注意这里的宽和高是视频的宽高
            matrix.setRotate(angle.toFloat())
            result = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true
            )
        }
        return result
    }

    /**
     * True when any adapter item is flagged isPlayback; false when the adapter or its data is
     * still null.
     */
    fun hasPlayingParagraph(): Boolean {
        return adapter?.data?.any { it.isPlayback } ?: false
    }

    /**
     * The duration is passed separately rather than derived; callers pass endTime minus startTime.
     */
    private fun getVideoParagraphInfo(
        bitmap: Bitmap,
        time: Long,
        startTime: Long,
        endTime: Long
    ): VideoParagraphInfo {
        CJLog.i("getVideoParagraphInfo,starttime=$startTime")
        return VideoParagraphInfo().apply {
            this.cover = bitmap
            this.duration = time
            this.startTime = startTime
            this.endTime = endTime
        }
    }

    override fun onDestroy() {
        // The handler is cleared first so that progressUpdater cannot read the player after
        // release; the covers are recycled last because nothing may draw them after this.
        mainHandler.removeCallbacksAndMessages(null)
        player?.removeListener(playerListener)
        player?.stop()
        player?.release()
        player = null
        retriever.release()
        //内存回收，避免内存泄漏
        paragraphs.forEach {
            it.cover?.recycle()
        }
        super.onDestroy()
    }

    companion object {
        const val zero = 0
    }
}
