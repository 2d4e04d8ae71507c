/*
 * Turns a set of clip rules passed in the starting intent into one finished video with random
 * visual effects. initViews builds mediaList from the rules on a background coroutine: an optional
 * cover clip first, then one entry per segment. It then checks each video file for tracks on the
 * main thread and remuxes any without tracks through FFmpeg before startSynthesis runs.
 * startSynthesis gives the list to VideoJoinManager. When the join succeeds, it builds a random
 * PlayerSettings and effect list and passes them to DramaVideoProcessor. If the join is cancelled,
 * resetAll rescales the videos one by one through processMediaAt, which calls startSynthesis again
 * once the last item is done.
 */
package com.xk.doutuan.source.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaExtractor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.TaskCallback
import binding.ActivityJoinVideoBinding
import app.ui.callback.VideoConvertSubscriber
import app.ui.callback.VideoJoinCallback
import app.ui.callback.VideoMergeCallback
import app.click2.AnimatorUpdateDispatcher
import com.drareto.sv_service.joiner.MediaInfo
import com.cj.common.extention.load
import com.cj.common.log.CJLog
import com.cj.common.view.CJTitleBar
import com.google.gson.Gson
import com.xk.doutuan.App
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dramamaster.entity.EffectData
import com.xk.doutuan.source.model.VideoClipRules
import app.core.CjLogFfmpegSubscriber
import app.dialog.MaterialProcessingDialog
import app.drama.DramaVideoProcessor
import app.drama.EffectAssets
import io.microshow.rxffmpeg.RxFFmpegInvoke
import app.audio.join.VideoJoinManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.FfmpegCommands
import player.model.PlayerSettings
import com.cj.common.tools.FileUtils
import coroutines2.getVideoDuration
import utils.ViewUtils
import utils.getVideoWidthHeight
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import kotlin.math.sqrt

class JoinVideoActivityV2 : DCBaseActivity<ViewBinding>() {

    /**
     * Sum of the kept clips' durations in milliseconds, built in initViews and handed to
     * viewModel.bitrate in startSynthesis. For example, a 1000 ms cover plus a 3200 ms clip gives
     * 4200.
     */
    var totalDuration = INITIAL_VALUE.toLong()
    var rules: VideoClipRules? = null
    /**
     * Highest progress value accepted so far. updateProgress ignores any value that is not above
     * it, and resetAll sets it back to 0.
     */
    var curProgress = INITIAL_VALUE
    /**
     * Created lazily on first use, which is in resetAll or processMediaAt, so it does not exist on
     * the normal path that has no rescaling.
     */
    private val progressDialog: MaterialProcessingDialog by lazy {
        MaterialProcessingDialog(this)
    }
    var detailIds = ""
    var moduleId = ""
    var managerId = ""
    /**
     * Clock for the two-second guard in onError. It starts when the activity is constructed, so an
     * error reported within two seconds of that is dropped.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * Ordered clip list: the cover (if any) first, then the segments in rule order. The background
     * coroutine in initViews reassigns it, the main thread reads it, and processMediaAt rewrites
     * paths and removes entries in place.
     */
    var mediaList: ArrayList<MediaInfo> = arrayListOf()
    var shareId: String = ""
    /**
     * Join engine, created on first access. startSynthesis fills in its fields and listener before
     * joinVideo is posted, and onDestroy stops its decoders.
     */
    val viewModel by lazy {
        VideoJoinManager(this)
    }
    override fun getThemeResId(): Int {
        return 2131099692
    }

    override fun isNotDramaHandle(): Boolean {
        return false
    }

    override fun getViewBinding(): ViewBinding {
        return ActivityJoinVideoBinding.inflate(layoutInflater)
    }

    /**
     * Reads the intent extras, shows the cover image, builds mediaList and starts either remuxing
     * or synthesis. It also starts a fixed 20-second animator and keeps the screen on until
     * onDestroy.
     */
    override fun initViews(bundle: Bundle?) {
        CJLog.i("aaa rrr initdata")
        // The extra is read once to test for null and again for the cast. rules stays null when
        // "synthetic_rules" is absent, and every later use guards that with ?. so nothing is added
        // to the list.
        val serializable = intent.getSerializableExtra("synthetic_rules")
        detailIds = intent.getStringExtra("detailIds") ?: ""
        moduleId = intent.getStringExtra("moduleId") ?: ""
        managerId = intent.getStringExtra("managerId") ?: ""
        rules = if (serializable != null) {
            intent.getSerializableExtra("synthetic_rules") as VideoClipRules
        } else {
            null
        }
        shareId = intent.getStringExtra("share_id") ?: ""

        (binding as ActivityJoinVideoBinding).titleBar.setBackClickListener(
            object : CJTitleBar.OnBackClickListener {
                override fun back() {
                    finish()
                }
            })

        (binding as ActivityJoinVideoBinding).ivImage.load(
            rules?.picUrl
        )

        // Reset before the rebuild so the durations added in the coroutine start from zero.
        totalDuration = 0
        // Runs on Dispatchers.Default so getVideoDuration can read files off the main thread. The
        // track checks and FFmpeg launch then switch back to Main.
        lifecycleScope.launch(Dispatchers.Default) {
            CJLog.i("rrr,resetdata start~~~~," + Thread.currentThread())
            mediaList = arrayListOf()
            rules?.let {
                // The cover always gets a fixed 1000 ms and a null type becomes 0. It is kept only
                // when it has a non-empty local file path.
                it.cover?.let { cover ->
                    val info = MediaInfo().apply {
                        type = cover.type ?: 0
                        duration = 1000
                        animation = cover.animation
                        colorRgb =
                            "${cover.colorRgb},${cover.colorBackgroundRgb}"
                        context = cover.context?.trim()
                        fontPosition = cover.fontPosition
                        fontSize = cover.fontSizePx
                        fontType = cover.fontType
                        path = cover.fileAddressLocal
                    }
                    if (!info.path.isNullOrEmpty()) {
                        mediaList.add(info)
                        totalDuration += info.duration
                    }
                }
                // One MediaInfo per segment. A null segmentFileType becomes 0, and only type 1 is
                // measured from the file.
                it.editDetaillist?.let { editDetaillist ->
                    editDetaillist.forEach { detail ->
                        val info = MediaInfo().apply {
                            rewind = detail.rewind
                            type = detail.segmentFileType ?: 0
                            originUrl = detail.originUrl
                            if (type == 1) {//视频
                                val duration =
                                    detail.segmentFileAddressLocal
                                        .let { local ->
                                            getVideoDuration(this@JoinVideoActivityV2, local ?: "")
                                        }
                                // A video clip lasts the shorter of the file's real length and
                                // segmentTimes. For example, a 3200 ms file with segmentTimes 5000
                                // gives 3200. A missing segmentTimes counts as 1000.
                                if (duration < (detail.segmentTimes ?: 1000)) {
                                    this.duration = duration
                                } else {
                                    this.duration = (detail.segmentTimes ?: 1000).toLong()
                                }
                            } else {
                                this.duration = (detail.segmentTimes ?: 1000).toLong()
                            }

                            animation = detail.animation
                            colorRgb =
                                "${detail.colorRgb},${detail.colorBackgroundRgb}"
                            context = detail.context?.trim()
                            fontPosition = detail.fontPosition
                            fontSize = detail.fontSizePx
                            fontType = detail.fontType
                            path = detail.segmentFileAddressLocal
                        }

                        // Segments without a local path are dropped and add nothing to
                        // totalDuration, so the total always matches what is in mediaList.
                        if (!info.path.isNullOrEmpty()) {
                            totalDuration += info.duration
                            mediaList.add(info)
                        }
                    }
                }
            }

            CJLog.i("rrr,resetdata end~~~~")
            withContext(Dispatchers.Main) {
                // 找出没有可用轨道的视频素材，需要先转码，转码完毕后再继续处理
                val needMergeList: List<MediaInfo> =
                    mediaList.filter {
                        it.type == 1
                    }
                // Collects video clips whose container reports zero tracks. Only these are
                // remuxed, and all other clips go through unchanged.
                val fileNotOkList: MutableList<MediaInfo> = mutableListOf()
                needMergeList.iterator().forEach {
                    // A fresh extractor is opened per file and released as soon as the track count
                    // is read, so no file handle stays open across the loop.
                    val extractor = MediaExtractor()
                    extractor.setDataSource(it.path!!)
                    val trackCount = extractor.trackCount
                    extractor.release()
                    if (trackCount <= 0) {
                        fileNotOkList.add(it)
                    }
                }
                // When every video has tracks, synthesis starts at once and no FFmpeg work is done
                // here.
                if (fileNotOkList.isEmpty()) {
                    //没有需要合并的文件，直接后续
                    startSynthesis()
                } else {
                    fileNotOkList.forEachIndexed { index, it ->
                        //转码为标准格式mp4
                        val total = fileNotOkList.size
                        // The name combines a timestamp to the second with the loop index, so
                        // conversions started in the same second still get different names.
                        val fileName =
                            "DT_convertmp4_" + SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date()) + "_${index}.mp4"
                        val finalFilePath = App.AppContextHolder.getAppContext()
                            .getExternalFilesDir("doutuan/convertmp4").toString() + File.separator + fileName
                        val inputPath = it.path!!
                        // Each conversion gets its own callback holding the clip, its index and
                        // the batch size.
                        val callback = VideoJoinCallback(this@JoinVideoActivityV2, it, index, total)
                        // "-f mp4 -c copy" rewrites the streams into an MP4 container without
                        // re-encoding, and "-y" overwrites any existing output file.
                        val cmd = arrayOf(
                            "ffmpeg", "-i", inputPath, "-f", "mp4", "-c", "copy", "-y", finalFilePath
                        )
                        cmd.forEach {
                            Log.e("cmdutils", it)
                        }
                        // onStart is called by hand before the command runs. After that the
                        // subscriber reports on the callback with the output path.
                        callback.onStart()
                        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd)
                            .subscribe(CjLogFfmpegSubscriber(callback, finalFilePath))
                    }
                }

            }
        }
        // Ticks from 0 to 45 over 20000 ms, and each update is sent to AnimatorUpdateDispatcher.
        // It is not tied to the real join progress.
        val animator = ValueAnimator.ofInt(0, 45)
        animator.duration = 20000
        animator.addUpdateListener(AnimatorUpdateDispatcher(1, this@JoinVideoActivityV2))
        animator.start()

        // 保持屏幕常亮
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Rescales one clip and then moves on to the next, so the work runs in sequence: each FFmpeg
     * result starts the following index. Non-video items are passed over unchanged. When the item
     * at total - 1 finishes, every path in mediaList must exist on disk before startSynthesis
     * runs. Otherwise a toast is shown and the activity finishes.
     */
    fun processMediaAt(item: MediaInfo, index: Int, total: Int) {
        progressDialog.showProgressCount(index, mediaList.size)
        if (item.type == 1) {
            val videoPath = item.path!!

            // Note the reads are crossed: videoRealWidth takes the reported height and
            // videoRealHeight the reported width. With a reported 1920x1080 this gives 1080 * 720
            // / 1920 = 405.
            val videoRealWidth = getVideoWidthHeight(this, videoPath).height
            val videoRealHeight = getVideoWidthHeight(this, videoPath).width
            var videoTargetWidth = 720
            var videoTargetHeight = videoRealWidth * videoTargetWidth / videoRealHeight
            val finalFieldPath =
                getExternalFilesDir("ffmpeg_out").toString() + File.separator + "resolution_${System.currentTimeMillis()}.mp4"
            // An odd target height is rounded down by one, so 405 becomes 404. The common yuv420
            // encoders need even frame sizes.
            videoTargetHeight = if ((videoTargetHeight % 2) != 0) {
                videoTargetHeight -= 1
                videoTargetHeight
            } else {
                videoTargetHeight
            }

            val callback: TaskCallback = object : TaskCallback {
                override fun onStart() {
                    CJLog.i("ccc,开始压缩～～")
                }

                // The clip now points to the scaled output file, which is what the later existence
                // check and startSynthesis use.
                override fun onSuccess(path: String?) {
                    CJLog.i("ccc,压缩成功：$path")
                    mediaList[index].path = path
                    if (index == total - 1) {
                        progressDialog.dismiss()
                        // The final check is posted to the main looper so it, and any
                        // startSynthesis call, runs on the UI thread whatever thread the callback
                        // came from.
                        val ss = Handler(Looper.getMainLooper())
                        ss.post {
                            var startCheck = true
                            mediaList.forEach {
                                if (FileUtils.isExsit(it.path ?: "") == false) {
                                    startCheck = false
                                }
                            }
                            if (startCheck) {
                                startSynthesis()
                            } else {
                                ViewUtils.showToast("视频预处理失败！")
                                finish()
                            }
                        }
                    } else {
                        // Moves to the next clip. total is recomputed from the current list size,
                        // which reflects any earlier removals.
                        processMediaAt(mediaList[index + 1], index + 1, mediaList.size)
                    }
                }

                override fun onFailed() {
                    CJLog.i("ccc,压缩失败")
                    // A clip whose rescale fails is dropped. Its right-hand neighbour shifts into
                    // the same index. For example, with 3 items and a failure at index 1, index 1
                    // now holds the former third item.
                    mediaList.removeAt(index)
                    // total is the size from before the removal, so this checks whether the failed
                    // clip was the last one.
                    if (index == total - 1) {
                        progressDialog.dismiss()
                        val ss = Handler(Looper.getMainLooper())
                        ss.post {
                            var startCheck = true
                            mediaList.forEach {
                                if (FileUtils.isExsit(it.path ?: "") == false) {
                                    startCheck = false
                                }
                            }
                            if (startCheck) {
                                startSynthesis()
                            } else {
                                ViewUtils.showToast("视频预处理失败！")
                                finish()
                            }
                        }
                    } else {// 不是最后一个，处理下一个
                        // Same index again, because after the removal it now names the next clip.
                        processMediaAt(mediaList[index], index, mediaList.size)
                    }
                }

                override fun onProcessProgress(progress: Float) {
                    CJLog.i("ccc 压缩进度:$progress")
                }

            }
            // Builds the scale command from width 720, the even target height and the input and
            // output paths. The output goes to a millisecond-stamped file under "ffmpeg_out".
            val cmd = FfmpegCommands.ScaleCommandBuilder.buildScaleCommand(
                videoTargetWidth,
                videoTargetHeight,
                videoPath,
                finalFieldPath
            )
            callback.onStart()
            RxFFmpegInvoke.getInstance().runCommandRxJava(cmd)
                .subscribe(VideoConvertSubscriber(callback, finalFieldPath))
        } else {
            // Non-video items keep their original path. They only either finish the chain or pass
            // on to the next index.
            if (index == total - 1) {
                val ss = Handler(Looper.getMainLooper())
                ss.post {
                    var startCheck = true
                    mediaList.forEach {
                        if (FileUtils.isExsit(it.path ?: "") == false) {
                            startCheck = false
                        }
                    }
                    if (startCheck) {
                        startSynthesis()
                    } else {
                        ViewUtils.showToast("视频预处理失败！")
                        finish()
                    }
                }
            } else {
                processMediaAt(mediaList[index + 1], index + 1, mediaList.size)
            }
        }
    }

    /**
     * Hands the list to VideoJoinManager and sets how join progress, cancel, error and success are
     * handled. The join starts one second later on the main looper.
     */
    @SuppressLint("SetTextI18n")
    fun startSynthesis() {
        CJLog.i("rrr,setdata")
        // With nothing to join, the user sees a toast and the activity stays open. No join starts.
        if (mediaList.isEmpty()) {
            ViewUtils.showToast("没有找到资源")
            return
        }

        // The joiner's bitrate field gets the total duration in milliseconds.
        viewModel.bitrate = totalDuration
        CJLog.i("aaa,视频总时长:$totalDuration")
        viewModel.mediaList = mediaList

        val effctSign = rules?.filter
        // The rules' voiceAddressLocal path is used as the join output path. It is empty when
        // rules is null.
        val outputPath = rules?.voiceAddressLocal ?: ""

        viewModel.outputPath = outputPath
        viewModel.listener = object : VideoJoinManager.JoinListener {
            // A cancelled join goes to the rescale path in resetAll, which calls startSynthesis
            // again when it finishes.
            override fun onCancel() {
                resetAll()
            }

            override fun onProgress(progress: Float) {
                CJLog.i("zzz====合成进度:$progress")
                // Join progress fills only the first half of the bar. For example, 0.6 becomes 60
                // and then 30%.
                val progressInt = (progress * 100).toInt()
                updateProgress(progressInt / 2)
            }

            override fun onError(error: String?) {
                if (isDestroyed) return
                // 防抖
                if (System.currentTimeMillis() - startTime > 2000) {
                    startTime = System.currentTimeMillis()
                    val intent = Intent(this@JoinVideoActivityV2, SaveFailedActivity::class.java)
                    intent.putExtra("msg", error ?: "")
                    startActivity(intent)
                    finish()
                }
            }

            override fun onSuccess(path: String?) {
                // A success that arrives after the activity is closing is ignored, so no effect
                // processing starts.
                if (isDestroyed || isFinishing) return
                CJLog.i("zzz合成成功，开始剧情大师～～～")
//<editor-fold desc="拉伸">
                val newVideoPath = path ?: ""
                val callback = VideoMergeCallback(this@JoinVideoActivityV2)
                // Width and height are read crosswise here too, in the same way as in
                // processMediaAt, and feed the size maths below.
                val videoRealWidth = getVideoWidthHeight(this@JoinVideoActivityV2, newVideoPath).height
                val videoRealHeight = getVideoWidthHeight(this@JoinVideoActivityV2, newVideoPath).width

                val config = PlayerSettings()
                // Picks one of four styles from 1 to 4. Each one sets only its own group of
                // PlayerSettings fields.
                val num = Random().nextInt(4) + 1
                CJLog.i("yyy, 拉伸num:$num")
                when (num) {
                    1 -> {
                        config.apply {
                            fadeIn = 1
                            // startOffset falls in [0.85, 1.0) and fadeOut in [0, 1 -
                            // startOffset). endOffset is a whole percent from -0.15 to 0.14. It is
                            // rolled again once if it is zero and may still come out zero.
                            startOffset = Random().nextFloat() * 0.15f + 0.85f
                            fadeOut = Random().nextFloat() * (1f - startOffset)
                            endOffset = (Random().nextInt(30) - 15) / (100f)
                            if (endOffset == 0f) endOffset = (Random().nextInt(30) - 15) / (100f)
                        }
                    }

                    2 -> {
                        config.apply {
                            // Offset of -0.15 to 0.14 in steps of 0.01. It is rolled again once if
                            // zero, the same as endOffset in style 1.
                            positionY = (Random().nextInt(30) - 15) / (100f)
                            if (positionY == 0f) positionY = (Random().nextInt(30) - 15) / (100f)

                            val sweep = (Random().nextFloat() * 0.15f + 0.85f) / 2 / 2
                            // sweep is in [0.2125, 0.25). With videoRealWidth 1920,
                            // videoRealHeight 1080 and sweep 0.25, the diagonal is about 2203, so
                            // sizeX ≈ 0.51 and sizeY ≈ 0.287.
                            val sizeX = sweep * sqrt(
                                (videoRealWidth * videoRealWidth + videoRealHeight * videoRealHeight).toDouble()
                            ) / videoRealHeight
                            val sizeY = sweep * sqrt(
                                (videoRealWidth * videoRealWidth + videoRealHeight * videoRealHeight).toDouble()
                            ) / videoRealWidth
                            scaleX = (sizeX * 2).toFloat()
                            positionX = (sizeY * 2).toFloat()
                        }
                    }

                    3 -> {
                        config.apply {
                            trackType = 1
                            vignette = (Random().nextInt(30) - 15) / (100f)
                            if (vignette == 0f) vignette = (Random().nextInt(30) - 15) / (100f)
                            apply {
                                // Saturation and sharpness each fall in [0.15, 0.85), and
                                // newSaturation in [0.425, 0.5). Half of newSaturation is taken
                                // off each. For example, 0.5 - 0.45/2 = 0.275.
                                val saturation = Random().nextFloat() * 0.7f + 0.15f
                                val sharpness = Random().nextFloat() * 0.7f + 0.15f
                                val newSaturation = (Random().nextFloat() * 0.15f + 0.85f) / 2
                                this.saturation = saturation - newSaturation / 2
                                this.sharpness = sharpness - newSaturation / 2
                                this.warmth = newSaturation
                                this.tint = newSaturation
                            }
                        }
                    }

                    4 -> {
                        config.apply {
                            trackType = 1
                            // The size falls in 30..49 with a random sign, so highlights ends up
                            // at ±0.30..0.49.
                            val highlightValue = (Random().nextInt(20)) + 30
                            val highlight = Random().nextInt(2) == 0
                            if (highlight) {
                                this.highlights = highlightValue / (100f)
                            } else this.highlights = -highlightValue / (100f)
                        }
                    }
                }
//</editor-fold>
                val randomFrist = Random().nextInt(8) + 2
                var randomSecond = Random().nextInt(8)
                while (randomSecond + 2 == randomFrist) {
                    randomSecond = Random().nextInt(8)
                }
                randomSecond += 2
                val randomThird = 1
                // Three effects: two different ones from 2..9, then always effect 1.
                val randomSequence = listOf(randomFrist, randomSecond, randomThird)

                val listData = mutableListOf<EffectData>()
                randomSequence.forEach {
                    CJLog.i("yyy,特效序列：$it")
                    when (it) {

                        1 -> {
                            // 随机选取蝴蝶或雪人
                            val resList = arrayListOf(
                                "butterfly",//蝴蝶
                                "snowman",  //雪人
                            )
                            // Shuffling picks either asset at random. the title stays fixed
                            // whichever one is chosen.
                            resList.shuffle()

                            val resPath = resList[0]
                            val data = EffectData(
                                id = resPath,
                                cover = 2131689484,
                                title = "蝴蝶",
                            ).apply {
                                // Opacity 30..89, angle 10..59 and speed -30..30. The other
                                // effects use opacity 3..5 with the same speed range.
                                selectAph = Random().nextInt(60) + 30
                                selectAngle = Random().nextInt(50) + 10
                                selectSpeed = Random().nextInt(61) - 30
                            }


                            listData.add(data)
                        }

                        2 -> {
                            val data = EffectData(
                                id = "like",
                                cover = 2131689493,
                                title = "点赞",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30

                                // 随机贴靠四条边之一
                                val positionType = Random().nextInt(4) + 1
                                // Sticker width and height are turned into fractions of the frame.
                                // With videoRealHeight 1920, lovePicRate is 0.075, and with
                                // videoRealWidth 1080, loveFieldRate is about 0.356.
                                val lovePicRate = 144f / videoRealHeight
                                val loveFieldRate = 384f / videoRealWidth
                                // Side 1 pins left, 2 top, 3 right and 4 bottom. The free axis is
                                // placed at random within 0..1 minus the sticker's extent.
                                when (positionType) {
                                    1 -> {
                                        this.left = 0f
                                        this.top =
                                            (1f - loveFieldRate) * (Random().nextFloat())
                                        this.right = lovePicRate
                                        this.bottom = this.top + loveFieldRate
                                    }

                                    2 -> {
                                        this.top = 0f
                                        this.left =
                                            (1f - lovePicRate) * (Random().nextFloat())
                                        this.bottom = loveFieldRate
                                        this.right = this.left + lovePicRate
                                    }

                                    3 -> {
                                        this.right = 1f
                                        this.top =
                                            (1f - loveFieldRate) * (Random().nextFloat())
                                        this.left = this.right - lovePicRate
                                        this.bottom = this.top + loveFieldRate
                                    }

                                    4 -> {
                                        this.bottom = 1f
                                        this.left =
                                            (1f - lovePicRate) * (Random().nextFloat())
                                        this.top = this.bottom - loveFieldRate
                                        this.right = this.left + lovePicRate
                                    }
                                }
                            }

                            listData.add(data)
                        }

                        3 -> {
                            val data = EffectData(
                                id = EffectAssets.ACTOR_LIST_KEY,
                                cover = 2131689481,
                                title = "演员表",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30
                            }

                            listData.add(data)
                        }

                        4 -> {
                            val data = EffectData(
                                id = "snow",
                                cover = 2131689492,
                                title = "雪花",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30
                            }

                            listData.add(data)
                        }

                        5 -> {
                            val data = EffectData(
                                id = "juzhen",
                                cover = 2131689486,
                                title = "矩阵",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30
                            }

                            listData.add(data)
                        }

                        6 -> {
                            val data = EffectData(
                                id = "aixinbinfen",
                                cover = 2131689482,
                                title = "爱心缤纷Ⅱ",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30
                            }

                            listData.add(data)
                        }

                        7 -> {
                            val data = EffectData(
                                id = "aixinqipao",
                                cover = 2131689490,
                                title = "爱心气泡",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30
                            }

                            listData.add(data)
                        }

                        8 -> {
                            val data = EffectData(
                                id = "paopao",
                                cover = 2131689488,
                                title = "泡泡",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30
                            }

                            listData.add(data)
                        }

                        9 -> {
                            val data = EffectData(
                                id = "fanxingdiandian",
                                cover = 2131689483,
                                title = "繁星点点",
                            ).apply {
                                selectAph = Random().nextInt(3) + 3
                                selectSpeed = Random().nextInt(61) - 30
                            }

                            listData.add(data)
                        }

                    }

                }
                // The effect list travels to the processor as JSON stored in config.title.
                val custom = if (listData.size > 0) Gson().toJson(listData) else ""
                config.apply {
                    title = custom
                    loop = true
                    blurAmount = 0.5f
                    // contrast is 0.01..0.15, and brightness -0.10..0.10.
                    contrast = (Random().nextInt(15) + 1) / (100f)
                    brightness = (Random().nextInt(21) - 10) / (100f)
                }
                CJLog.i("yyy剧情大师参数：${Gson().toJson(config)}")
                // Runs the effect pass on the joined file with the random config.
                // VideoMergeCallback receives the result.
                val player = DramaVideoProcessor(this@JoinVideoActivityV2).apply {
                    originalPath = newVideoPath
                    this.config = config
                    listener = callback
                }
                player.start2()

            }
        }
        // The listener and fields are all set before this runs, and the delay means the join
        // starts one second after synthesis is requested.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { viewModel.joinVideo() }, 1000)
    }

    /**
     * Stops the current, queued, pending and secondary decoders and releases the renderer, then
     * clears the keep-screen-on flag that initViews set.
     */
    override fun onDestroy() {
        super.onDestroy()
        CJLog.i("aaa,onDestroy~~~")
        viewModel.apply {
            // 停止当前和所有解码器
            currentDecoder?.stop()
            currentDecoder = null
            // started is set to true on this shutdown path, which runs right before the decoders
            // are stopped.
            started = true
            decoders.forEach { it.stop() }
            renderer?.release()
            decoders.clear()
            pendingDecoders.forEach { it.stop() }  // 停止后台解码器
            secondaryDecoders.forEach { it.stop() } // 停止辅助解码器
            pendingDecoders.clear()
        }
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Restarts preprocessing from index 0. It clears curProgress so the bar can show 1%, then
     * opens the dialog that processMediaAt updates.
     */
    private fun resetAll() {
        curProgress = 0
        updateProgress(1)
        progressDialog.showProgressCount(0, mediaList.size)
        progressDialog.show()
        processMediaAt(mediaList[0], 0, mediaList.size)
    }

    /**
     * Moves the bar forward only. A value not above curProgress is ignored. Shown values are
     * capped at 100 but the raw value is stored. For example, with curProgress 30, a call with 120
     * shows 100 and stores 120.
     */
    fun updateProgress(i: Int) {
        CJLog.i("i=$i,curProgress=$curProgress")
        if (i <= curProgress) return
        val showInt = if (i <= 100) {
            i
        } else {
            100
        }
        (binding as ActivityJoinVideoBinding).tvProgress.text = "努力导出中$showInt%..."
        (binding as ActivityJoinVideoBinding).progressLayout.progress = showInt
        curProgress = i
    }

    companion object {
        private const val INITIAL_VALUE = 0
        const val INDEX_NONE = 0
    }
}
