/*
 * Drives a multi-clip join. Clips flagged for reversal are reversed one after another with ffmpeg,
 * then a few random clips are given overlay pictures. Frames are rendered off-screen into a
 * 720x1280 encoder surface whose output a muxer writes, and handleDrawer resets the shared
 * renderer's layers before each clip. joinVideo must run before startEncoding, because
 * startEncoding uses the muxer and renderer that joinVideo creates. release triggers the audio
 * encode, which is then muxed with the video, and the result or any error goes to JoinListener.
 */
package app.audio.join

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Looper
import app.base.TaskCallback
import app.core.CallbackFfmpegSubscriber
import app.core.FfmpegCommands
import app.decode.DecodeTask
import app.decode.SeekableDecodeTask
import app.drama.EffectAssets
import app.filter.CornerSeekRenderer
import app.mask.MaskFilter
import app.media.ResourceBitmapLoader
import app.media.source.AudioVideoMuxTask
import app.media.source.DispatchTask
import app.muxer.Muxer
import app.render.BitmapBeautyFilter
import app.render.BorderLayer
import app.render.GlFilter
import app.render.LutFilterRenderer
import app.render.TransitionRenderer
import com.cj.common.tools.FileUtils
import app.video.encoder.VideoEncoder2
import app.view.RenderView
import com.drareto.sv_service.joiner.MediaInfo
import com.cj.common.log.CJLog
import com.xk.doutuan.App
import com.xk.doutuan.mediacodec_opengl.entity.Border
import com.xk.doutuan.source.activity.JoinVideoActivityV2
import image.picker.Callback
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import solver.FileNames
import utils.ViewUtils

/**
 * Registers itself as its own muxer's listener in startEncoding, but does nothing when the muxer
 * finishes.
 */
class VideoJoinManager(context: JoinVideoActivityV2) : Muxer.MuxerListener {

    @JvmField
    val context: Context = context

    /**
     * Thirty-thread pool shared by the clip decoders and the video encoder; after release shuts it
     * down, further execute calls are rejected.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(30)

    /**
     * Created in joinVideo; reading it before then throws.
     */
    lateinit var muxer: Muxer
    /**
     * Created in startEncoding with the fixed output size and the current bitrate.
     */
    internal lateinit var videoEncoder: VideoEncoder2

    /**
     * Every decoder started for a clip; release stops them and clears the list.
     */
    val decoders = ArrayList<DecodeTask>()

    /**
     * Stopped, and rewound if seekable, at every clip change, and stopped again in release.
     */
    val secondaryDecoders = ArrayList<DecodeTask>()

    /**
     * Stopped, and rewound if seekable, at every clip change; release stops them and clears the
     * list.
     */
    val pendingDecoders = ArrayList<DecodeTask>()

    /**
     * Incremented once for each decoder that DecoderStartLambda starts.
     */
    var decoderCount = 0

    var currentDecoder: DecodeTask? = null

    /**
     * When true, startEncoding returns immediately.
     */
    var started = false
    var startTimeMs = 0L
    @JvmField
    var progress = 0f
    /**
     * Added to the merge progress before it is reported to the listener.
     */
    @JvmField
    var progressOffset = 0f

    @JvmField
    var bitrate = 0L

    /**
     * Created in joinVideo; after startEncoding it draws into the encoder's input surface.
     */
    @JvmField
    var renderer: RenderView? = null

    /**
     * Set by EncodeProgressLambda when encoding completes, then passed to the audio encode and to
     * the fallback merge.
     */
    @JvmField
    var outputPath = ""

    /**
     * Index of the clip that handleDrawer sets up; it must be in range for both mediaList and
     * drawables.
     */
    @JvmField
    var currentIndex = 0

    @JvmField
    var mediaList = ArrayList<MediaInfo>()

    /**
     * One renderer per clip, looked up by currentIndex, so its order must match mediaList.
     */
    @JvmField
    val drawables = ArrayList<GlFilter>()

    /**
     * Maps a clip's position in mediaList to the overlay picture drawn over it; clips without a
     * key get no overlay.
     */
    @JvmField
    val overlays = HashMap<Int, BitmapBeautyFilter>()

    @JvmField
    var listener: JoinListener? = null

    var pendingCount = 0

    /**
     * Set in joinVideo. ids[0] to ids[2] choose the overlay picture for each tier, and ids[2] also
     * textures every sticker.
     */
    lateinit var ids: IntArray


    /**
     * Encoder and surface size; sticker heights are scaled by width over height so stickers come
     * out square.
     */
    @JvmField
    val outputWidth = 720
    @JvmField
    val outputHeight = 1280


    /**
     * Only logged here, when an image clip starts.
     */
    @JvmField
    var ptsUs = 0L
    @JvmField
    val delayMs = 500L


    /**
     * Runs the delayed handleDrawer call, the audio join and the encoder's completion or failure
     * steps on the main looper.
     */
    @JvmField
    val handler = MainThreadHandler(Looper.getMainLooper())


    /**
     * Caller callbacks; onSuccess carries the final muxed file path.
     */
    interface JoinListener {
        fun onProgress(progress: Float)
        fun onSuccess(filePath: String?)
        fun onError(errorMsg: String?)

        fun onCancel()
    }

    /**
     * Gives at most three random clips an overlay picture. The picture is chosen by where the clip
     * falls in the shuffled order, and then the build step is handed over.
     */
    inner class OverlayBuildTask : Runnable {

        override fun run() {
            // Cleared first so a rerun does not keep picks from an earlier pass.
            overlays.clear()
            // A copy is shuffled, so mediaList keeps the clip order used for decoding.
            val list = ArrayList<MediaInfo>()
            for (position in mediaList.indices) {
                list.add(mediaList[position])
            }
            // Seeded with the current time, so each run picks different clips.
            Collections.shuffle(
                list,
                java.util.Random(System.currentTimeMillis())
            )
            // With 10 clips the limits are 2 and 4, so shuffled clips 0 and 1 get ids[0] and clip
            // 2 gets ids[1]. With 5 clips they are 1 and 2, giving ids[0], ids[1] and ids[2]. With
            // 2 clips both limits are 0, so both clips get ids[2].
            val firstLimit = Math.floor(
                (mediaList.size.toFloat() * 0.2f).toDouble()
            ).toInt()
            val secondLimit = Math.floor(
                (mediaList.size.toFloat() * 0.4f).toDouble()
            ).toInt()
            var count = 0
            while (true) {
                // Stops after three picks or when the clips run out, whichever comes first.
                if (count >= 3 || count >= list.size) {
                    // Then the clips' renderers and captions are built.
                    app.audio.join.OverlayBuildTask(this@VideoJoinManager, 0).run()
                    return
                } else if (count <= firstLimit - 1) {
                    // Keys are positions in the unshuffled list; indexOf returns the first equal
                    // entry.
                    overlays.put(
                        mediaList.indexOf(list[count]),
                        BitmapBeautyFilter(context, ids[0])
                    )
                    count++
                } else if (count <= secondLimit - 1) {
                    overlays.put(
                        mediaList.indexOf(list[count]),
                        BitmapBeautyFilter(context, ids[1])
                    )
                    count++
                } else {
                    overlays.put(
                        mediaList.indexOf(list[count]),
                        BitmapBeautyFilter(context, ids[2])
                    )
                    count++
                }
            }
        }
    }

    /**
     * Stops the current decoder and all tracked decoders and shuts down the pool. It then posts
     * the audio join to the main thread, so the audio step only starts after release.
     */
    fun release() {
        val decoder = currentDecoder
        decoder?.stop()
        currentDecoder = null
        // Already-running tasks are allowed to finish; only new submissions are refused.
        executor.shutdown()
        decoders.forEach { it.stop() }
        decoders.clear()
        pendingDecoders.forEach { it.stop() }
        secondaryDecoders.forEach { it.stop() }
        pendingDecoders.clear()
        handler.post(AudioJoinTask())
    }

    override fun onFinished() {
    }

    /**
     * Encodes the clips' audio with outputPath and hands the result to AudioMixTask.
     */
    private inner class AudioJoinTask : Runnable {
        override fun run() {
            FfmpegCommands.encodeAudioFiles(
                mediaList,
                outputPath,
                "",
                AudioMixTask()
            )
        }
    }


    /**
     * Prepares the shared renderer for the clip at currentIndex. It randomizes the corner filter,
     * sets the overlay and label, stops the other decoders and clears old layers. It then starts
     * the clip's own source and, for kinds 1 and 2, its stickers.
     */
    fun handleDrawer() {

        CJLog.e("aaa -------handleDrawer")
        (renderer?.cornerFilter as CornerSeekRenderer).apply {
            // Picks corner 1 or 2 and a seek from -0.15 to 0.14, because nextInt excludes 15.
            cornerLocation = IntRange(1, 2).random()
            setSeek(kotlin.random.Random.nextInt(-15, 15) / 100F)
        }
        val drawable = drawables[currentIndex]

        // A missing entry sets the overlay to null, which removes the previous clip's overlay.
        if (overlays[currentIndex] != null) {
            renderer?.overlay = overlays[currentIndex]
        } else {
            renderer?.overlay = null
        }

        (renderer?.drawer as? MaskFilter)?.label =
            ViewUtils.mediaKind(mediaList[currentIndex])

        // Stopped and rewound so a later clip can reuse them from the start.
        pendingDecoders.forEach {
            it.stop()
            if (it is SeekableDecodeTask) {
                it.rewind()
            }
        }
        secondaryDecoders.forEach {
            it.stop()
            if (it is SeekableDecodeTask) {
                it.rewind()
            }
        }
        // The previous clip's sticker layers, pending layers and frame listener are dropped before
        // the new clip is set up.
        renderer?.pendingLayers?.clear()
        renderer?.borderLayers?.clear()
        renderer?.frameListener = null
        when (drawable) {
            is TransitionRenderer -> {
                // Hands the renderer's texture to its frame listener, if one is set; a null
                // texture throws.
                drawable.frameListener?.invoke(drawable.surfaceTexture!!)
            }

            is LutFilterRenderer -> {
                CJLog.e("aaa====处理图片draw")


                CJLog.e("图片pts:$ptsUs")
                // 20 frames for every second the image is shown
                val frameCount = Ref.IntRef()
                // For example, a 3000 ms image gives 3000 / 1000 * 20 = 60 frames, and any
                // fraction is truncated.
                frameCount.element = (mediaList[currentIndex].duration / 1000f * 20).toInt()
                CJLog.i("bbb,帧数：${frameCount.element}")
                renderer?.filter = drawable

                // Mutable int holders passed to DispatchTask, so it works on the same counter
                // objects.
                val drawnFrames = Ref.IntRef()
                // Runs on its own thread, outside the pool.
                Thread(DispatchTask(1, frameCount, this, drawnFrames, drawable)).start()
            }
        }


        // Only kinds 1 and 2 get stickers; for any other kind, the sticker layers cleared above
        // stay empty.
        when (ViewUtils.mediaKind(mediaList[currentIndex])) {
            1 -> {
                addStickers()
            }

            2 -> {
                addStickers()
            }
        }
    }

    /**
     * Picks up to four random stickers and copies any missing ones from assets into external
     * storage. Each is then added to the renderer as a translucent layer in a corner.
     */
    fun addStickers() {
        val list = EffectAssets.STICKER_PATHS.toMutableList()
        list.shuffle()
        // take(4) already yields at most four entries, and every when branch returns the same
        // entries.
        val result = list.take(4).let {
            return@let when (it.size) {
                0 -> emptyList<String>()
                1 -> listOf(it[0])
                else -> it
            }
        }

        //将原始贴图资源加载到缓存目录下 存在则直接使用
        val names = result.map { it.split("/")[1] }
        // Each file is named by the second '/'-separated segment of its asset path, so 'x/y.png'
        // becomes 'y.png'.
        val imageFiles = names.map {
            File(context.getExternalFilesDir("source_stickers"), it)
        }
        for (i in imageFiles.indices) {
            val imageFile = imageFiles[i]
            if (!imageFile.exists()) {
                val input = context.assets.open("source_stickers/${names[i]}")
                val output = imageFile.outputStream()
                input.copyTo(output)
                input.close()
                output.close()
            }
        }
        val percentage = 0.28f
        val imagePaths = imageFiles.map { it.absolutePath }

        // 0.28 * 720 / 1280 = 0.1575 of the height, which is 201.6 px, the same as 0.28 of the 720
        // px width.
        val stickerHeight = percentage.times(outputWidth) / outputHeight

        // The index picks one of four corners; a file that BitmapFactory cannot decode is skipped,
        // leaving that corner empty.
        imagePaths.forEachIndexed { index, path ->
            BitmapFactory.decodeFile(path)?.let { bitmap ->
                val layer = BorderLayer(context, bitmap)
                when (index) {
                    0 -> {
                        layer.setBorder(Border(0f, 0f, 0.28f, stickerHeight))
                        // Opacity from 0.35 to 0.50, both ends inclusive.
                        layer.alpha = IntRange(35, 50).random() / 100f
                    }

                    1 -> {
                        layer.setBorder(Border(0.72f, 0f, 1f, stickerHeight))
                        layer.alpha = IntRange(35, 50).random() / 100f
                    }

                    2 -> {
                        layer.setBorder(Border(0f, 1f - stickerHeight, 0.28f, 1f))
                        layer.alpha = IntRange(35, 50).random() / 100f
                    }

                    3 -> {
                        layer.setBorder(Border(0.72f, 1f - stickerHeight, 1f, 1f))
                        layer.alpha = IntRange(35, 50).random() / 100f
                    }
                }
                // Every sticker uses the third chosen resource id.
                layer.textureId = ids[2]
                renderer?.borderLayers?.add(layer)
            }
        }

    }


    /** Starts the join: clips marked rewind are reversed first, then the overlays are picked. */
    fun joinVideo() {
        // The encoder's mp4, the off-screen renderer and three overlay pictures of the effect set.
        muxer = Muxer()
        renderer = RenderView()
        // Three ids taken from a shuffled list, so each join uses a different set.
        ids = ResourceBitmapLoader().resourceIds.shuffled().take(3).toIntArray()
        val rewinds = mediaList.filter { it.rewind == 1 }
        // Reversal runs first, so clip paths are final before overlays and renderers are built.
        if (rewinds.isEmpty()) Thread(OverlayBuildTask()).start() else rewindVideos(0, rewinds)
    }

    /**
     * Reverses rewindList[index] with ffmpeg's reverse filter into a new file in the external
     * rewind folder. The callback then recurses on the next entry, so reversals run one at a time.
     * index must be within rewindList.
     */
    fun rewindVideos(index: Int, rewindList: List<MediaInfo>) {
        CJLog.i("当前倒放的视频序号:$index")
        val fileName = "rewind_${UUID.randomUUID()}.mp4"
        val file = FileNames.create(
            App.getAppContext().getExternalFilesDir("rewind").toString() + File.separator,
            fileName
        )
        val path = rewindList[index].path!!
        val callback = object : TaskCallback {
            override fun onStart() {
            }

            override fun onSuccess(path: String?) {
                // The reversed file replaces the clip's path in mediaList; the clip's position is
                // found by equality.
                mediaList[mediaList.indexOf(rewindList[index])].path = path
                CJLog.i("倒放成功：第${index}个")
                // After the last entry, for example index 1 of 2, the overlays are built on a new
                // thread.
                if (index + 1 == rewindList.size) {
                    Thread(OverlayBuildTask()).start()
                } else rewindVideos(index + 1, rewindList)
            }

            // A failed reversal keeps the original path and moves on, so one failure does not stop
            // the join.
            override fun onFailed() {
                if (index + 1 == rewindList.size) {
                    Thread(OverlayBuildTask()).start()
                } else rewindVideos(index + 1, rewindList)
            }

            override fun onProcessProgress(progress: Float) {
                CJLog.i("倒放进度：$progress")
            }

        }
        val command = arrayOf("ffmpeg", "-i", path, "-vf", "reverse", file)
        RxFFmpegInvoke.getInstance().runCommandRxJava(command)
            .subscribe(CallbackFfmpegSubscriber(callback, file))
    }


    /**
     * Starts the muxer once, creates and prepares the encoder, and points the renderer at the
     * encoder's input surface. It then queues the encoder and schedules the first clip one second
     * later.
     */
    fun startEncoding() {
        CJLog.i("aaa 开始任务！！！")
        if (started) {
            return
        }
        val activeMuxer = muxer
        // Guarded so that a muxer which is already running is not started twice.
        if (!activeMuxer.started) {
            activeMuxer.started = true
            activeMuxer.ready = true
            activeMuxer.start()
        }
        videoEncoder = VideoEncoder2(muxer, outputWidth, outputHeight, bitrate)
        videoEncoder.prepare()

        renderer?.let {
            // Frames are drawn only on request rather than continuously.
            it.renderThread.renderMode = RenderView.RenderMode.RENDER_WHEN_DIRTY
        }
        renderer?.let {
            // Relies on prepare() above having created the input surface; a null surface throws.
            it.surface = videoEncoder.inputSurface!!
            val renderThread = it.renderThread
            CJLog.i("state=RenderState.FRESH_SURFACE")
            renderThread.state = RenderView.RenderState.FRESH_SURFACE
            renderThread.notifyStateChanged()
            // The size is set between the two notifications, so 720x1280 is in place before
            // SURFACE_CHANGE is signalled.
            renderThread.surfaceWidth = outputWidth
            renderThread.surfaceHeight = outputHeight
            CJLog.i("state=RenderState.SURFACE_CHANGE")
            renderThread.state = RenderView.RenderState.SURFACE_CHANGE
            renderThread.notifyStateChanged()
        }
        muxer.listener = this
        CJLog.i("启动视频编码线程")
        executor.execute(videoEncoder)
        // The first clip is set up on the main thread, one second after the encoder has been
        // queued.
        handler.postDelayed({ handleDrawer() }, 1000L)
    }

    /**
     * Posted when the encoder reports -2; passes the error to the listener.
     */
    inner class EncodeFailedTask : Runnable {
        override fun run() {
            listener?.onError("pts失效～")
        }
    }

    /**
     * Handles the audio encode result. It checks that the audio file exists, then muxes it with
     * the muxer's video into a time-named file in the external doutuan/video folder. If the mux
     * task falls back, an ffmpeg merge is used instead.
     */
    inner class AudioMixTask :
        TaskCallback {
        override fun onStart() {}
        override fun onSuccess(path: String?) {
            if (path.isNullOrEmpty() || !FileUtils.isExsit(path)) {
                listener?.onError("音频转码失败～")
                return
            }
            // Formatted with the device's default locale and time zone.
            val format = SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date())
            val name = "DT_join_${format}.mp4"

            val path2 = FileNames.create(
                App.getAppContext().getExternalFilesDir("doutuan/video")
                    .toString() + File.separator, name
            )
            val videoPath = muxer.videoPath
            val mixCallback = object : Callback {
                override fun onFallback() {
                    // Fallback merge of the muxer's video with the audio at outputPath into the
                    // same target file, path2.
                    FfmpegCommands.loopAudioToVideo(
                        muxer.videoPath,
                        outputPath,
                        path2,
                        1F,
                        object : TaskCallback {
                            override fun onStart() {}
                            override fun onFailed() {
                                listener?.onError("视频生成失败～")
                            }
                            override fun onSuccess(
                                path: String?
                            ) {
                                if (path.isNullOrEmpty() || !FileUtils.isExsit(path)) {
                                    listener?.onError("视频生成失败～")
                                } else listener?.onSuccess(path)
                            }

                            override fun onProcessProgress(progress: Float) {
                                CJLog.i("aaa,音频合成进度：$progress")
                                // A report of exactly 0.99 is not forwarded. Other reports are
                                // shifted by progressOffset, so 0.4 with an offset of 0.5 becomes
                                // 0.9.
                                if (progress != 0.99f) {
                                    val p = progress / 1 + progressOffset
                                    this@VideoJoinManager.progress = p
                                    listener?.onProgress(p)
                                }
                            }

                        })
                }

                // Direct mux result; an empty path or missing file is reported as an error.
                override fun onResult(path: String) {
                    if (path.isEmpty() || !FileUtils.isExsit(path)) {
                        listener?.onError("视频生成失败～")
                    } else listener?.onSuccess(path)
                }

            }
            // Runs on a new thread, with path as the encoded audio and path2 as the target file.
            Thread(AudioVideoMuxTask(1, videoPath, path, path2, mixCallback)).start()
        }

        override fun onFailed() {
            listener?.onError("音频转码失败～")
        }

        override fun onProcessProgress(progress: Float) {}
    }

}
