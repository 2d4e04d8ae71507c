/*
 * Turns one source video into an effected export, then adds sound to it. startTask resets state,
 * draws random effects and passes them to processSpeedEffects, which re-times effect clips with
 * ffmpeg one after another and then calls renderVideo. renderVideo stacks GL filters on a
 * FrameRenderer whose output surface is the input of a VideoEncoder2 feeding the Muxer, and starts
 * the encoder and the muxer. When the muxer reports onFinished, audio is extracted, converted to
 * AAC, optionally mixed with a bundled track and joined to the video by muxVideoWithAudio. The
 * progress and progressBase fields carry overall progress across these steps, and results reach
 * the Listener.
 */
package app.video.effect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.opengl.Matrix
import android.util.Log
import android.view.Surface
import androidx.core.net.toUri
import app.base.TaskCallback
import app.core.FfmpegCommands
import app.dialog2.ProgressDialog2
import app.display.DisplayUtils
import app.drama.EffectAssets
import app.filter.BitmapFrameRenderer
import app.filter.ButterflyRenderer
import app.filter.OverlayRenderer
import app.filter.SurfaceTextureRenderer
import app.gl.FrameRenderer
import app.media.ResourceBitmapLoader
import app.media.source.AudioVideoMuxTask
import app.render.BitmapBeautyFilter
import app.render.BitmapFilter
import app.render.ExternalTextureDrawer
import app.render.ExternalTextureFilter
import app.render.FilterRenderer2
import app.render.GlFilter
import app.render.ScanLightRenderer
import app.render.WatermarkLayer
import app.decode.DecodeState
import app.decode.DecodeTask
import app.decode.VideoDecodeTask
import app.decode.SeekableDecodeTask
import app.video.encoder.VideoEncoder2
import app.muxer.Muxer
import coroutines.ShaderUtils
import coroutines2.getVideoDuration
import com.cj.common.extention.dp
import com.cj.common.log.CJLog
import com.xk.doutuan.App
import com.xk.doutuan.dramamaster.entity.EffectData
import com.xk.doutuan.mill.entity.RandomEffects
import com.xk.doutuan.mill.entity.VideoSegmentInfo
import image.picker.Callback
import kotlin.jvm.internal.Ref
import media.extract.AudioExtractorSource
import solver.PathUtils
import utils.ViewUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Acts as the Muxer's listener, so the end of muxing drives the audio stage in onFinished. The
 * renderer and muxer fields are created in startTask, so renderVideo and onFinished need it to
 * have run first. onFinished shuts down the executor, and that field is a val, so one instance
 * handles one export run.
 */
class MagicVideoProcessor(val context: Context) : Muxer.MuxerListener {
    /**
     * Prefix for the names of the audio and video files this class writes. Each name also carries
     * a yyyyMM_dd-HHmmss timestamp, so runs in different seconds get different file names.
     */
    private val FILED_NAME = "DT_mofashi"

    // 生成音频存放目录
    private val AUDIO_OUTPUT_DIRECTORY = "audio_out"

    // 视频生成存放目录
    private val MEDIA_OUTPUT_DIRECTORY = "media_out"

    /**
     * Source of the random effect list drawn in startTask and of the property sets handed to the
     * main FilterRenderer2 in renderVideo.
     */
    val randomEffects by lazy { RandomEffects() }
    lateinit var muxer: Muxer
    lateinit var renderer: FrameRenderer
    /**
     * When true, onFinished skips audio extraction even if the source has a usable audio track.
     */
    var skipAudio: Boolean = false
    /**
     * Created on first use and added in renderVideo only while hasOverlayFilter is set. Its angle,
     * direction, colour values and alpha come from the overlay fields below.
     */
    val overlayFilter by lazy { ScanLightRenderer() }
    var hasOverlayFilter = false
    lateinit var videoEncoder: VideoEncoder2
    /**
     * overlayAlphaF and overlayFrames are copied into the scan-light filter's angle and direction,
     * not into an alpha or a frame count.
     */
    var overlayAlphaF = 1f
    var overlayFrames = 0
    var overlayStyle = 0
    var overlayRgb = intArrayOf(3)
    var overlayAlpha = 1f
    var sampleRate = 0
    var currentSegment: Int = 1
    /**
     * When set, startDecoding replaces frameRate with fixedFrameRate and draws an interval from 1
     * to that rate. fixedFrameRate must therefore be at least 1.
     */
    var useFixedSize = false
    var fixedFrameRate: Int = 0  // 指定的用户帧率
    var frameRate: Int = 30  // 视频帧率

    /**
     * Filled by renderVideo from the current main video. It stays 0 when that file does not exist.
     */
    var durationMs: Long = 0 // 视频总时长（毫秒）
    /**
     * Decoded from the default bitmap resource on first access, and the !! makes that access throw
     * if decoding returns null. It is added to the renderer only when hasBitmapDrawer is set, with
     * drawerX, drawerY and drawerScale / 100 as its interpolation.
     */
    val bitmapDrawer by lazy { BitmapFrameRenderer(BitmapFactory.decodeResource(context.getResources(), ViewUtils.defaultBitmapRes())!!) }
    var hasBitmapDrawer = false
    var drawerX = 0
    var drawerY = 0
    var drawerScale = 0
    /**
     * Chooses the final audio path. When set, mixMagicAudio adds a bundled track before muxing.
     * Otherwise the extracted audio is muxed directly, or the silent video is the result.
     */
    var hasSpeedEffect = false

    val frameIntervalMs: Long = 500

    /**
     * startTask rewrites each entry's totalTime as the running sum of durations. For example,
     * durations 3000 and 2000 give totalTime values of 3000 and 5000.
     */
    var segments: ArrayList<VideoSegmentInfo> = ArrayList<VideoSegmentInfo>()

    /**
     * Shown only while effect clips are being re-timed, with the current index out of the list
     * size.
     */
    val progressDialog by lazy { ProgressDialog2(context) }
    /**
     * Cleared and refilled in startTask with every drawn effect except the butterfly.
     * processSpeedEffects writes re-timed clip paths back into it by index, and renderVideo builds
     * one filter per entry.
     */
    val effectList: ArrayList<EffectData> = ArrayList<EffectData>()
    /**
     * Passed to encodeAudio as a fraction, so 50 becomes 0.5.
     */
    var volumePercent = 0
    var isFadeEnabled = false
    var listener: Listener? = null

    //蝴蝶效果
    var butterflyEffect: EffectData? = null
    /**
     * Overall progress reported to the listener. Before each ffmpeg stage, progressBase takes the
     * current value, and the stage adds 0.05 times its own progress. A stage at 0.6 from a base of
     * 0.9 therefore reports 0.93.
     */
    var progress = 0f
    var progressBase = 0f
    /**
     * Every decoder started by startDecoding is kept here, so onFinished can stop them all and
     * clear the list.
     */
    val decoders: ArrayList<DecodeTask> = ArrayList<DecodeTask>()
    var startTime: Long = 0
    val effectDrawer by lazy { ButterflyRenderer() }
    /**
     * Ten-thread pool that runs the video encoder and each decoder task. onFinished shuts it down,
     * after which it accepts no new tasks.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(10)
    /**
     * Drawn once per instance as 0.15 to 0.23 seconds, in microseconds; a draw of 20 gives 200000.
     * minDurationUs below is drawn the same way but independently.
     */
    var maxDurationUs: Float = (15..23).random() * 0.01f * 1000f * 1000f

    var minDurationUs: Float = (((15..23).random() * 0.01f) * 1000f) * 1000f
    /**
     * Set by renderVideo to the main video path. onFinished takes audio from it when
     * audioSourcePath is empty, and startDecoding asks for a seek on any decoder whose path
     * differs from it.
     */
    var lastVideoPath: String = ""
    var isReversed = false
    /**
     * When non-null and stickerScale is positive, it is drawn as a watermark layer together with 4
     * to 9 random sticker assets.
     */
    var backgroundBitmap: Bitmap? = null
    var hasCenterSticker = false
    var isMirrored: Boolean = false
    var hasFrameOverlay: Boolean = false
    var lastFrameTime: Long = 0
    var mirrorEnabled: Boolean = false
    var randomBackground: Boolean = false // 是否随机贴图
    var hasEffectVideo: Boolean = false // 是否叠加特效视频

    var sourcePath: String = ""
    var audioSourcePath: String = ""
    var backgroundImagePath: String = ""
    var overlayImagePath: String = ""
    var frameImagePath: String = ""
    var audioVolume: Float = 1f
    var stickerScale: Float = 1f
    var overlayScale: Float = 1f
    var frameScale: Float = 1f
    var overlayMode: Int = 1 // 0: 图片叠加, 1: 视频叠加
    /**
     * Scales the video height in the surface-size calculation and in the main and video-overlay
     * filter heights. For example, 0.5 on a 1920-high source gives a filter height of 960.
     */
    var heightScale: Float = 1f
    var cropTop: Float = 0f
    var widthScale: Float = 1f
    var zoomFactor: Float = 1f
    var surfaceWidth: Int = 720
    var surfaceHeight: Int = 1280
    var effectVideoAlpha = 1f
    var rotation: Float = 0f
    /** Only frames between maxDurationUs and the end minus minDurationUs are kept. */
    var hasTimeRange = false
    /** 0 while decoding the main video; the first decode error moves on to the audio step. */
    var currentStep = 0

    /**
     * Runs when the muxer finishes the silent video at muxer.videoPath. With an audio source that
     * has a format and skipAudio unset, audio goes through tempoToMp3, then transcodeToAac, then
     * muxVideoWithAudio or mixMagicAudio. Otherwise the video is reported as it is, or only the
     * bundled track is added. Decoders are stopped at the end of this method, once the calls above
     * have returned, whichever branch was taken.
     */
    override fun onFinished() {
        // Tasks already submitted keep running, but the pool takes no new ones after this call.
        executor.shutdown()
        var audioExtractor: AudioExtractorSource
        // An empty audioSourcePath means the audio comes from the rendered main video itself.
        if (audioSourcePath.length == 0) {
            audioExtractor = AudioExtractorSource(lastVideoPath)
        } else {
            audioExtractor = AudioExtractorSource(audioSourcePath)
        }
        if (!skipAudio && audioExtractor.getFormat() != null) {
            val dateTime =
                SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date())
            val fileName = FILED_NAME + "_audio_" + dateTime + ".mp3"
            val outputPath =
                PathUtils.join(
                    App.appContext.getExternalFilesDir(AUDIO_OUTPUT_DIRECTORY)
                        .toString() + File.separator, fileName
                )
            // Snapshot taken so the mp3 stage reports upward from the current progress.
            progressBase = progress
            FfmpegCommands.tempoToMp3(
                if (audioSourcePath.length == 0) lastVideoPath else audioSourcePath, outputPath, audioVolume,
                object : TaskCallback {
                    override fun onProcessProgress(progress: Float) {
                        CJLog.i("sss,音频提取进度：$progress")
                        // A reported progress of exactly 0.99 is dropped and does not update
                        // progress.
                        if (progress == 0.99f) return
                        this@MagicVideoProcessor.progress =
                            (0.05f * progress + progressBase)
                        CJLog.i("aaa currentProgress=" + this@MagicVideoProcessor.progress)
                        if (listener != null) {
                            listener!!.onProgress(this@MagicVideoProcessor.progress)
                        }
                    }

                    override fun onStart() {
                        CJLog.i("sss 提取mp3~~~")
                    }

                    override fun onFailed() {
                        CJLog.e("sss 音频提取失败～")
                        if (listener != null) listener!!.onError("音频提取失败～")
                    }

                    // The mp3 must be non-empty and a valid file before it is converted. Otherwise
                    // the error goes to the listener and the chain stops here.
                    override fun onSuccess(output: String?) {
                        if (output == null || output.length == 0 || !ShaderUtils.isValidFile(
                                output
                            )
                        ) {
                            if (listener != null) listener!!.onError("sss 音频提取异常～")
                            return
                        }
                        //转化为aac
                        val fileName = FILED_NAME + "_audio_" + SimpleDateFormat("yyyyMM_dd-HHmmss").format(
                            Date()
                        ) + ".aac"
                        val outputPath =
                            PathUtils.join(
                                App.appContext.getExternalFilesDir(AUDIO_OUTPUT_DIRECTORY)
                                    .toString() + File.separator, fileName
                            )
                        FfmpegCommands.transcodeToAac(
                            output, outputPath,
                            object : TaskCallback {
                                override fun onProcessProgress(progress: Float) {}

                                override fun onStart() {
                                    CJLog.i("sss 转换aac~~~")
                                }

                                override fun onFailed() {
                                    if (listener != null) listener!!.onError("sss 音频转换aac失败～")
                                }

                                override fun onSuccess(output: String?) {
                                    if (output == null || output.length == 0 || !ShaderUtils.isValidFile(
                                            output
                                        )
                                    ) {
                                            if (listener != null) listener!!.onError("sss 音频转换aac异常～")
                                        return
                                    }
                                    // hasSpeedEffect decides whether the bundled track is mixed in
                                    // before the final mux.
                                    if(!hasSpeedEffect)
                                    muxVideoWithAudio(muxer.videoPath, output)
                                    else
                                    mixMagicAudio(muxer.videoPath, output)
                                }
                            },
                            0, 24
                        )
                    }
                })
        } else {
            // There is no usable audio in this branch. Without the speed effect, the silent video
            // is the result. With it, mixMagicAudio gets an empty original path and muxes the
            // bundled track alone if encoding succeeds.
            if (!hasSpeedEffect) {
                if (listener != null) listener!!.onSuccess(muxer.videoPath)
            } else {
                mixMagicAudio(muxer.videoPath, "")
            }
        }
        for (d in decoders) {
            d.stop()
        }
        decoders.clear()
    }

    override fun onMuxerStart() {
    }

    /**
     * Adds one of four bundled tracks, chosen at random, to the video. The track is copied from
     * assets to external files on first use, and if it still does not exist, the video is reported
     * as the result. encodeAudio receives the video duration and volumePercent / 100. With no
     * original audio, the encoded track is muxed alone; otherwise the two tracks are mixed first.
     * Each failure or invalid output falls back to muxing the video with originAudioPath.
     */
    fun mixMagicAudio(videoPath: String, originAudioPath: String) {
        val mfsAudios: List<String> = listOf(
            "mill_audio1.mp3",
            "mill_audio2.mp3",
            "mill_audio3.mp3",
            "mill_audio4.mp3"
        )
        val randomaudioFile = mfsAudios.get(Random().nextInt(mfsAudios.size))
        val audiofile =
            File(context.getExternalFilesDir("mill_audio_magic"), randomaudioFile)
        if (!audiofile.exists()) {
            val assertfile: InputStream = context.getAssets().open("mill_audio/" + randomaudioFile)
            val os = FileOutputStream(audiofile)
            ViewUtils.copyStream(assertfile, os)
            assertfile.close()
            os.close()
        }
        if (!audiofile.exists()) {
            if (listener != null) {
                listener!!.onSuccess(videoPath)
            }
            return
        }
        // Duration of the rendered video, passed to encodeAudio along with the volume fraction.
        val mediaDuration = getVideoDuration(App.appContext, videoPath)
        val fileName = FILED_NAME + "_magicaudio_" + SimpleDateFormat("yyyyMM_dd-HHmmss").format(
            Date()
        ) + ".aac"
        val outputPath = PathUtils.join(
            App.appContext.getExternalFilesDir(AUDIO_OUTPUT_DIRECTORY)
                .toString() + File.separator, fileName
        )
        val audioPath = audiofile.getAbsolutePath()
        FfmpegCommands.encodeAudio(audioPath, outputPath, object : TaskCallback {
            override fun onStart() {
                CJLog.i("开始添加魔法音乐～～～")
            }

            override fun onProcessProgress(progress: Float) {
                CJLog.i("添加魔法音乐进度～～～" + progress)
            }

            override fun onSuccess(output: String?) {
                if (output == null || output.length == 0 || !ShaderUtils.isValidFile(output)) {
                    muxVideoWithAudio(videoPath, originAudioPath)
                    return
                } else {
                    // An empty originAudioPath means onFinished found no audio, so only the
                    // encoded bundled track is muxed.
                    if (originAudioPath.length == 0) muxVideoWithAudio(videoPath, output)
                    else {
                        val fileName = FILED_NAME + "_magicaudio_mix_" + SimpleDateFormat(
                            "yyyyMM_dd-HHmmss"
                        ).format(
                            Date()
                        ) + ".aac"
                        val outputPath = PathUtils.join(
                            App.appContext.getExternalFilesDir(AUDIO_OUTPUT_DIRECTORY)
                                .toString() + File.separator, fileName
                        )
                        FfmpegCommands.mixAudioTracks(
                            originAudioPath,
                            output,
                            outputPath,
                            object : TaskCallback {
                                override fun onStart() {

                                }

                                override fun onProcessProgress(progress: Float) {
                                    CJLog.i("混合aac进度：$progress")
                                }

                                override fun onSuccess(output: String?) {
                                    if (output == null || output.length == 0 || !ShaderUtils.isValidFile(
                                            output
                                        )
                                    ) {
                                        muxVideoWithAudio(videoPath, originAudioPath)
                                        return
                                    }
                                    muxVideoWithAudio(videoPath, output)
                                }

                                override fun onFailed() {
                                    CJLog.i("混合aac失败～～～")
                                    muxVideoWithAudio(videoPath, originAudioPath)
                                }

                            })
                    }
                }
            }

            override fun onFailed() {
                muxVideoWithAudio(videoPath, originAudioPath)
            }
        }, mediaDuration, this.volumePercent/ 100f)
    }

    /**
     * Walks the list from index, one effect at a time. Entries with speedF 0 are skipped at once.
     * Others are re-timed by ffmpeg, and the next index is handled from the callback, so clips are
     * processed strictly in order. Success and failure both move on, and the last index dismisses
     * the dialog and calls renderVideo. Results are stored into effectList at the same index, so
     * list is expected to be effectList. An empty list throws at list[0].
     */
    fun processSpeedEffects(list: ArrayList<EffectData>, index: Int) {
        if (list[index].speedF == 0f) {
            if (index == list.size - 1) {
                progressDialog.dismiss()
                renderVideo(sourcePath)
            } else
                processSpeedEffects(list, index + 1)
            return
        }
        progressDialog.show()
        progressDialog.setProgressText(index + 1, list.size)
        val fileName = "Effect_speed_" + list[index].id + "_}" +
                SimpleDateFormat("yyyyMM_dd-HHmmss").format(
                    Date()
                ) + ".mp4"
        val outputPath = PathUtils.join(
            App.appContext.getExternalFilesDir(MEDIA_OUTPUT_DIRECTORY).toString() + File.separator,
            fileName
        )
        // The ffmpeg speed factor is speedF + 1 for either sign, so 0.5 gives 1.5 and -0.3 gives
        // 0.7.
        val speed = if (list[index].speedF < 0) list[index].speedF + 1f else list[index].speedF + 1f

        // The input is the clip copied from assets by id, not a path already stored on the effect.
        FfmpegCommands.changeVideoSpeed(
            getEffectVideoPath(list[index].id + ".mp4"),
            outputPath,
            speed,
            object : TaskCallback {
                override fun onStart() {

                }

                override fun onProcessProgress(progress: Float) {
                    CJLog.i("aaa特效变速速度：" + progress)
                }

                override fun onSuccess(output: String?) {
                    CJLog.d("原视频文件:" + list[index].id + "}|输出视频文件" + output)
                    // A null or empty output keeps the earlier clip path, so that effect is drawn
                    // at its original speed.
                    if (!(output == null || output.length == 0))
                        effectList[index].videoPath = output
                    if (index == list.size - 1) {
                        progressDialog.dismiss()
                        renderVideo(sourcePath)
                    } else
                        processSpeedEffects(list, index + 1)
                }

                override fun onFailed() {
                    if (index == list.size - 1) {
                        progressDialog.dismiss()
                        renderVideo(sourcePath)
                    } else
                        processSpeedEffects(list, index + 1)
                }

            })
    }

    /**
     * Returns the absolute path of an effect clip in the app's external effectvideo folder,
     * copying it from the assets folder of the same name the first time. assets.open throws when
     * no such asset exists, so an unknown id fails here.
     */
    fun getEffectVideoPath(fileName: String): String {
        val file = File(context.getExternalFilesDir("effectvideo"), fileName)
        if (!file.exists()) {
            val assertdir = "effectvideo/$fileName"
            val assertfile: InputStream = context.assets.open(assertdir)
            val os = FileOutputStream(file)
            ViewUtils.copyStream(assertfile, os)
            assertfile.close()
            os.close()
        }
        return file.absolutePath
    }

    /**
     * Builds the full filter stack for one main video and starts encoding. Filters are added in
     * this order: optional background image, main video filter, overlay, frame clip, watermark and
     * stickers, effect video, scan light, bitmap drawer, butterfly, then one filter per effectList
     * entry. It then sizes and prepares the encoder, points the render thread at the encoder's
     * input surface, and starts the encoder and, once, the muxer.
     */
    fun renderVideo(videoPath: String) {
        CJLog.i("aaa视频路径：$videoPath")
        SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date())
        Objects.toString(App.appContext.getExternalFilesDir(MEDIA_OUTPUT_DIRECTORY))

        if (listener != null) listener!!.onStatus("正在处理opengl视频")
        CJLog.i("正在处理opengl视频," + videoPath)
        // 设置输入源
        lastVideoPath=videoPath

        File(videoPath).toUri()
        // Width and height come from the file's metadata. The surface height below divides by the
        // width, so a zero width throws.
        val originalHeight = ViewUtils.getVideoMetaData(context, videoPath).height
        File(videoPath).toUri()
        val originalWidth = ViewUtils.getVideoMetaData(context, videoPath).width

        // With a background image, the output is a fixed 720 by 1280 frame and the bitmap is added
        // before every other filter. A null decode fails the non-null assignment, and the
        // exception is caught and only printed.
        if (backgroundImagePath.length > 0) {
            try {
                val backgroundImage: Bitmap = BitmapFactory.decodeFile(backgroundImagePath)
                val backgroundFilter = BitmapFilter(backgroundImage)
                backgroundFilter.alpha = 1f
                renderer.addFilter(backgroundFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            surfaceWidth = 720
            surfaceHeight = 1280
        } else {
            surfaceWidth = 720
            // Otherwise the width is 720 and the height follows the source aspect ratio times
            // heightScale, with integer division done before scaling. A 1080 by 1920 source gives
            // 720 * 1920 / 1080 = 1280. The height is then raised to at least the screen height.
            surfaceHeight =
                (720 * originalHeight / originalWidth * heightScale).toInt()
            val screenSize = DisplayUtils.screen()
            if (surfaceHeight < screenSize.height) {
                surfaceHeight = screenSize.height
            }
        }
        // Read with a MediaPlayer that is released right after, and set to 0 when the file is
        // missing.
        durationMs = if (!File(lastVideoPath).exists()) {
            0L
        } else {
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(lastVideoPath)
            mediaPlayer.prepare()
            mediaPlayer.getDuration().toLong().also { mediaPlayer.release() }
        }
        CJLog.i("开始处理主视频")
        progressBase = progress

        var texture: Bitmap? = null
        // When enabled, one bitmap picked at random from the loader's resource ids becomes the
        // texture passed to the main filter; otherwise the texture is null.
        if (randomBackground) {
            val resourcLoad = ResourceBitmapLoader()
            val resourceIds = resourcLoad.resourceIds
            val randomTexId =
                resourceIds.get(
                    Random().nextInt(
                        resourceIds.size
                    )
                )
            texture = resourcLoad.loadBitmap(randomTexId)
        }

        // 读取视频旋转角度元数据
        val videoRotation: Int = try {
            // The rotation tag is passed to FilterRenderer2 separately from the user rotation. A
            // missing tag or any read failure counts as 0 degrees.
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            val rotationText =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            retriever.release()
            if (rotationText != null) rotationText.toInt() else 0
        } catch (e: Exception) {
            0
        }

        val filter = FilterRenderer2(
            cropTop,
            heightScale,
            videoRotation,
            texture
        )

        CJLog.i(
            "bbb,cropTop=" + cropTop + ",cropHeight=" + heightScale
                    + ",backGroundImagePath=" + backgroundImagePath
        )
        // The main filter gets the source width and the height scaled by heightScale, e.g. 1920 *
        // 0.8 = 1536.
        val bitmapWidth = originalWidth

        val bitmapHeight =
            (originalHeight * heightScale).toInt()
        filter.width = bitmapWidth
        filter.height = bitmapHeight
        // The user rotation is stored on the filter and also applied to its rotation matrix as a
        // turn of that many degrees about the z axis.
        val rotation = this.rotation
        filter.angle = rotation
        Matrix.rotateM(filter.rotationMatrix, 0, rotation, 0f, 0f, 1f)
        // 打印旋转角度
        Log.i("xxxx", "旋转角度:$rotation")
        // Beauty is always on, with a strength drawn from 0.00 to 0.29.
        filter.openBeauty = 1
        filter.beautyProportion = Random().nextInt(30) / 100f
        val minNum = 1
        val maxNum = 4
        // Picks one of four distortion strategies with equal chance, since nextInt(4) + 1 ranges
        // over 1 to 4.
        val strategy = (Random().nextInt(maxNum - minNum + 1) + minNum)
        CJLog.i("yyy, 拉伸num:$strategy")
        if (strategy == 1) {
            filter.shaderX = 1
            // sl1Height lies in [0.85, 1.0), and sl1StartY lies in [0, 1 - sl1Height), so the band
            // stays inside the frame. The level is a hundredth step from -0.15 to 0.14. It is
            // drawn once more if it comes out 0, and the second draw is kept whatever its value.
            filter.sl1Height = (Random().nextFloat() * 0.15f + 0.85f) // 0.85-1.0

            filter.sl1StartY = (1f - filter.sl1Height) * Random().nextFloat()
            filter.sl1Level = (Random().nextInt(30) - 15) / 100f

            // 确保sl1Level不为0
            if (filter.sl1Level == 0f) {
                filter.sl1Level = (Random().nextInt(30) - 15) / 100f
            }
        } else if (strategy == 2) {
            filter.slimWaist = 1

            // Uses the same level range and single redraw on 0 as the first strategy.
            filter.sw1Level = (Random().nextInt(30) - 15) / 100f

            // 确保sw1Level不为0
            if (filter.sw1Level == 0f) {
                filter.sw1Level = (Random().nextInt(30) - 15) / 100f
            }

            val center_x_ratio = Random().nextFloat() * 0.7f + 0.15f // 0.15-0.85
            val center_y_ratio = Random().nextFloat() * 0.7f + 0.15f // 0.15-0.85
            // rect_ratio lies in [0.2125, 0.25]. Both half sizes scale the frame diagonal by it
            // and divide by the height, so they are equal. A 1080 by 1920 source has a diagonal of
            // about 2203, so a ratio of 0.25 gives half sizes of about 0.287. Start values can go
            // negative near the edges: a centre of 0.15 gives about -0.137.
            val rect_ratio: Double = ((Random().nextFloat() * 0.15f + 0.85f) / 2f / 2f).toDouble()

            val diagonal_square = (originalHeight * originalHeight + originalWidth * originalWidth).toDouble()
            val half_width = Math.sqrt(diagonal_square) * rect_ratio / originalHeight
            val half_height = Math.sqrt(diagonal_square) * rect_ratio / originalHeight

            filter.sw1StartX = (center_x_ratio - half_width).toFloat()
            filter.sw1StartY = (center_y_ratio - half_height).toFloat()
            filter.sw1Width = (half_width * 2.0).toFloat()
            filter.sw1Height = (half_height * 2.0).toFloat()
        } else if (strategy == 3) {
            filter.slimBody = 1

            filter.sb1Level = (Random().nextInt(30) - 15) / 100f

            // 确保sb1Level不为0
            if (filter.sb1Level == 0f) {
                filter.sb1Level = (Random().nextInt(30) - 15) / 100f
            }

            val center_x_ratio = Random().nextFloat() * 0.7f + 0.15f // 0.15-0.85
            val center_y_ratio = Random().nextFloat() * 0.7f + 0.15f // 0.15-0.85
            // rect_size lies in [0.425, 0.5]. With centres in [0.15, 0.85], the start values range
            // from -0.1 to 0.6375.
            val rect_size = (Random().nextFloat() * 0.15f + 0.85f) / 2f
            val half_size = rect_size / 2f

            filter.sb1StartX = center_x_ratio - half_size
            filter.sb1StartY = center_y_ratio - half_size
            filter.sb1Width = rect_size
            filter.sb1Height = rect_size
        } else if (strategy == 4) {
            // Turns on the slim-body switch with only a dim level, of magnitude 0.30 to 0.49 and
            // random sign. The sb1 rectangle and level are not set in this branch.
            filter.slimBody = 1

            val dim_level = Random().nextInt(20) + 30 // 30到49之间的随机整数
            // 随机设置为正数或负数（各50%概率）
            if (Random().nextInt(2) == 0) {
                filter.sbDimLevel = dim_level / 100f
            } else {
                filter.sbDimLevel = -dim_level / 100f
            }
        }

        // Zoom is applied only above 1. A value of 1 or less leaves the filter's own default.
        if (zoomFactor > 1f) {
            filter.num = zoomFactor
        }
        // Mirroring and the random-effect property sets come from fields. The main filter's frame
        // listener, attached below, is given this processor, the video path and the filter.
        filter.mirrored = mirrorEnabled

        filter.rhp = (randomEffects.rlProperties)
        filter.ldp = (randomEffects.ldProperties)
        filter.bhdp = (randomEffects.bhdProperties)
        filter.swp = (randomEffects.swProperties)
        // 设置主要视频帧监听器
        filter.surfaceTextureListener = StringPlayAction(this, videoPath, filter)
        // 添加主视频滤镜
        renderer.addFilter(filter)

        // Runs only for a non-empty overlayImagePath. Mode 1 adds a video-texture drawer and mode
        // 0 a still image, both at overlayScale opacity. Any other mode adds nothing.
        if (overlayImagePath.length > 0) {
            if (overlayMode == 1) { //视频叠加
                val filter = ExternalTextureDrawer()
                val bitmapHeight =
                    (originalHeight * heightScale).toInt()
                filter.videoWidth = originalWidth
                filter.videoHeight = bitmapHeight
                filter.onFrameAvailableListener = ClipPlayAction(this, filter)
                filter.alpha = overlayScale
                renderer.addFilter(filter)
            } else if (overlayMode == 0) { //图片叠加
                val overlayImagePath = overlayImagePath
                val opacity: Float = overlayScale
                BitmapFactory.decodeFile(overlayImagePath)
                // A file that does not decode yields null, and the overlay is skipped. The image
                // filter uses the unscaled source height, unlike the video overlay.
                val obitmap: Bitmap? = BitmapFactory.decodeFile(overlayImagePath)
                if (obitmap != null) {
                    val filter = BitmapBeautyFilter(obitmap)
                    filter.bitmapWidth = originalWidth
                    filter.bitmapHeight = originalHeight
                    filter.alpha = opacity
                    renderer.addFilter(filter)
                }
            }
        }
        // The frame clip is added only with a path and a positive frameScale, which becomes its
        // alpha. Its height is scaled by heightScale like the main filter's.
        if (frameImagePath.length > 0 && frameScale > 0) {
            val filter = ExternalTextureDrawer()
            val bitmapHeight =
                (originalHeight * heightScale).toInt()
            filter.videoWidth = originalWidth
            filter.videoHeight = bitmapHeight
            filter.onFrameAvailableListener = ClipSizePlayAction(this, filter)

            filter.alpha = frameScale
            renderer.addFilter(filter)
        }
        // 添加贴纸
        if (backgroundBitmap != null && stickerScale > 0) {
            val watermarkLayer = WatermarkLayer(backgroundBitmap!!)
            watermarkLayer.alpha = stickerScale
            renderer.addFilter(watermarkLayer)

            // Adds 4 to 9 extra stickers, each picked from stickers/1.png to stickers/15.png with
            // repeats allowed. A sticker that fails to decode is skipped, while a missing asset
            // throws from open.
            val stickerCount = (4..9).random()

            for (i in 0 until (stickerCount)) {
                val stickerFileName = "stickers/" + (Random().nextInt(15) + 1) + ".png"
                val stickerBitmap = context.getResources().getAssets().open(stickerFileName).use {
                    BitmapFactory.decodeStream(it)
                }
                stickerBitmap?.let {
                    val layer = WatermarkLayer(it)

                    layer.alpha = stickerScale

                    renderer.addFilter(layer)
                }

            }
        }

        // One of four bundled effect clips is picked at random, copied to external files on first
        // use, and added only if the copy exists.
        if (hasEffectVideo && effectVideoAlpha > 0f) {
            val effectVideo: List<String> = listOf(
                "aixinbinfen.mp4",
                "aixinqipao.mp4",
                "fanxingdiandian.mp4",
                "paopao.mp4"
            )

            val randomEffectVideo = effectVideo.get(Random().nextInt(effectVideo.size))


            val dataDir: File? =
                context.getExternalFilesDir("effectvideo")

            // 如果该动画文件不存在，则从资源文件中复制一份到该目录
            val bubbleFile = File(dataDir, randomEffectVideo)
            if (!bubbleFile.exists()) {
                val assertdir = "effectvideo/" + randomEffectVideo
                val assertfile: InputStream = context.getAssets().open(assertdir)
                val os: OutputStream = FileOutputStream(bubbleFile)
                ViewUtils.copyStream(assertfile, os)
                assertfile.close()
                os.close()
            }

            // 只显示一个气泡
            if (bubbleFile.exists()) {
                val effectVideoFrameFilter = ExternalTextureFilter(context)
                effectVideoFrameFilter.effectAlpha = effectVideoAlpha
                effectVideoFrameFilter.videoWidth = 1072
                effectVideoFrameFilter.videoHeight = 1960
                effectVideoFrameFilter.frameListener =
                    FilePlayAction(this, bubbleFile, effectVideoFrameFilter)

                // 添加气泡滤镜
                renderer.addFilter(effectVideoFrameFilter)
            }
        }
        // The same lazily created scan-light instance is reused, with its progress reset to 0 on
        // each call.
        if (hasOverlayFilter) {
            val scanLight = overlayFilter
            scanLight.angle = overlayAlphaF
            scanLight.direction = overlayFrames
            scanLight.progress = 0f
            scanLight.rgbValues = overlayRgb
            scanLight.alpha = overlayAlpha

            renderer.addFilter(overlayFilter)
        }

        if (this.hasBitmapDrawer) {
            bitmapDrawer.setInterpolation(
                drawerX,
                drawerY,
                this.drawerScale / 100f
            )
            renderer.addFilter(bitmapDrawer)
        }
        // loopDuration is set only when the clip has a positive duration, so a missing file keeps
        // the renderer's default. The butterfly is one sixth of the surface width, which is 120
        // for a width of 720.
        if (butterflyEffect != null) {
            val duration = if (!File(butterflyEffect!!.videoPath).exists()) {
                0L
            } else {
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(butterflyEffect!!.videoPath)
                mediaPlayer.prepare()
                mediaPlayer.getDuration().toLong().also { mediaPlayer.release() }
            }
            if (duration > 0) {
                effectDrawer.loopDuration = (duration)
            }

            effectDrawer.setSize(surfaceWidth, surfaceHeight) // 目标尺寸
            effectDrawer.butterflySize = surfaceWidth / 6 // 蝴蝶大小
            effectDrawer.setVideoSize(surfaceWidth, surfaceHeight) // 视频尺寸

            effectDrawer.effectAlpha = butterflyEffect!!.aphF
            effectDrawer.surfaceTextureListener = EffectPlayAction(this, butterflyEffect!!)

            CJLog.dt(
                "butterflyDrawer",
                "speed=" + butterflyEffect!!.speedF +
                        "||alpha=" + butterflyEffect!!.aphF +
                        "||angle=" + butterflyEffect!!.selectAngle
            )
            effectDrawer.configure(butterflyEffect!!)
            renderer.addFilter(effectDrawer)
        }

        if (effectList.isNotEmpty()) {
            for (effectData in effectList) {
                // 点赞特效随机摆放位置
                if (effectData.id.equals("like")) {
                    // The like effect occupies a 50.dp by 140.dp box placed at random and stored
                    // as fractions of the surface; for example, a left of 300 on a width of 720
                    // gives 0.4167. nextInt needs a positive bound, so the top falls back to 0
                    // when the surface is not taller than the box. The left position needs
                    // surfaceWidth above 50.dp.
                    val left = Random().nextInt(surfaceWidth - 50.dp)
                    val top = if (surfaceHeight - 140.dp <= 0) {
                        0
                    } else {
                        Random().nextInt(surfaceHeight - 140.dp)
                    }
                    val right = 50.dp + left
                    val bottom = 140.dp + top
                    effectData.left = left.toFloat() / surfaceWidth
                    effectData.top = top.toFloat() / surfaceHeight
                    effectData.right = right.toFloat() / surfaceWidth
                    effectData.bottom = bottom.toFloat() / surfaceHeight
                }
                // Each entry gets one filter. The actor-list key gets a 296 by 334 surface
                // renderer, like gets an overlay renderer bounded by the box above, and anything
                // else gets a 400 by 712 external-texture filter, rotated by matrixAngleF only for
                // juzhen.
                if (effectData.id.equals(EffectAssets.ACTOR_LIST_KEY)) {
                    val actorListFilter = SurfaceTextureRenderer(context)
                    actorListFilter.alpha = effectData.aphF
                    actorListFilter.frameWidth = 296
                    actorListFilter.frameHeight = 334
                    actorListFilter.setSize(surfaceWidth, surfaceHeight)
                    actorListFilter.surfaceTextureListener =
                        PlayAction(this, effectData, actorListFilter)
                    renderer.addFilter(actorListFilter)
                } else if (effectData.id.equals("like")) {
                    val likeFilter = OverlayRenderer(context)
                    likeFilter.alpha = effectData.aphF
                    likeFilter.frameWidth = 144
                    likeFilter.frameHeight = 384
                    likeFilter.width = surfaceWidth
                    likeFilter.height = surfaceHeight
                    likeFilter.setBounds(
                        effectData.left,
                        effectData.top, effectData.right, effectData.bottom
                    )
                    likeFilter.surfaceTextureListener = EffectTimingPlayAction(this, effectData, likeFilter)
                    renderer.addFilter(likeFilter)
                } else {
                    val overlayFilter = ExternalTextureFilter(context)
                    overlayFilter.effectAlpha = effectData.aphF
                    overlayFilter.videoWidth = 400
                    overlayFilter.videoHeight = 712
                    overlayFilter.setSize(surfaceWidth, surfaceHeight)
                    if (effectData.id.equals("juzhen"))
                        overlayFilter.setRotation(effectData.matrixAngleF)
                    overlayFilter.frameListener = ClipPathPlayAction(this, effectData, overlayFilter)
                    renderer.addFilter(overlayFilter)
                }
            }
        }


        CJLog.i(
            "初始化视频编码器～～,surfaceWidth=" + surfaceWidth + ",surfaceHeight=" + surfaceHeight
        )
        // The encoder writes to this muxer at the final surface size. prepare runs before
        // inputSurface is read, and the !! makes a missing surface throw here.
        videoEncoder = VideoEncoder2(muxer, surfaceWidth, surfaceHeight)
        CJLog.i("aaaaaa~~")
        videoEncoder.callback = EncoderCallback(this)
        videoEncoder.prepare()

        // Switched to render-when-dirty mode before the surface is attached.
        renderer.renderThread.renderMode = FrameRenderer.RenderMode.RENDER_WHEN_DIRTY

        // 把编码器的输入Surface交给渲染线程
        val inputSurface = videoEncoder.inputSurface!!
        val width = surfaceWidth
        val height = surfaceHeight
        // The render thread is first told about a fresh surface, then given the size before the
        // size-change state is announced. Each state change is followed by notifyStateChanged.
        renderer.surface = inputSurface
        val renderThread = renderer.renderThread
        CJLog.i("state=RenderState.FRESH_SURFACE")
        renderThread.renderState = FrameRenderer.RenderState.FRESH_SURFACE
        renderThread.notifyStateChanged()
        renderThread.width = width
        renderThread.height = height
        CJLog.i("state=RenderState.SURFACE_CHANGE")
        renderThread.renderState = FrameRenderer.RenderState.SURFACE_CHANGE
        renderThread.notifyStateChanged()
        // The encoder runs on the shared pool, alongside the decoder tasks submitted by
        // startDecoding.
        executor.execute(videoEncoder)

        val muxer = muxer
        // The started flag keeps start from being called twice on the same muxer.
        if (!muxer.started) {
            muxer.started = true
            muxer.ready = true
            muxer.start()
        }
    }

    /**
     * 合并音频和视频
     * @param videoPath 视频文件路径
     * @param audioPath 音频文件路径
     */
    fun muxVideoWithAudio(videoPath: String, audioPath: String) {
        // Output goes to a new timestamped mp4, and the mux task runs on its own thread. Its
        // result is checked for validity before onSuccess. If the task falls back, ffmpeg loops
        // the audio into the video at the same output path and reports progress as progressBase
        // plus 0.05 times its own progress. An invalid or failed result goes to onError.
        val dateTime = SimpleDateFormat("yyyyMM_dd-HHmmss").format(Date())
        val fileName = FILED_NAME + "_" + dateTime + ".mp4"
        val outputPath = PathUtils.join(
            App.appContext.getExternalFilesDir(MEDIA_OUTPUT_DIRECTORY).toString() +
                    File.separator,
            fileName
        )

        progressBase = progress
        CJLog.e("aaa lastProgress=" + progressBase)
        CJLog.i("sss ,aac文件：$audioPath")

        val muxTask = AudioVideoMuxTask(
            1,

           videoPath, audioPath,outputPath, object : Callback {
                override fun onResult(output: String) {
                    if (output.length == 0 || !ShaderUtils.isValidFile(output)) {

                        if (listener != null) listener!!.onError("视频生成失败～")
                        return
                    }

                    if (listener != null) listener!!.onSuccess(output)
                }

                override fun onFallback() {
                    CJLog.i("sss 采用ffmpeg方式混合,视频：${videoPath},音频:${audioPath}")
                    FfmpegCommands.loopAudioToVideo(
                        videoPath,
                        audioPath,
                        outputPath,
                        1f,
                        object : TaskCallback {
                            override fun onProcessProgress(progress: Float) {
                                CJLog.i("sss,音频合成进度：$progress")
                                if (progress == 0.99f) return
                                this@MagicVideoProcessor.progress =
                                    (0.05f * progress + progressBase)
                                CJLog.i("aaa currentProgress=" + this@MagicVideoProcessor.progress)
                                if (listener != null) {
                                    listener!!.onProgress(this@MagicVideoProcessor.progress)
                                }
                            }

                            override fun onStart() {
                                CJLog.i("sss addbgm~~~")
                            }

                            override fun onFailed() {
                                if (listener != null)
                                    listener!!.onError("视频合成失败～")
                                return
                            }

                            override fun onSuccess(output: String?) {
                                CJLog.i("sss 合成视频：$output")
                                if (output == null || output.length == 0 || !ShaderUtils.isValidFile(
                                        output
                                    )
                                ) {
                                    if (listener != null) listener!!.onError("视频生成失败～")
                                    return
                                }

                                if (listener != null) listener!!.onSuccess(output)
                            }

                        })
                }
            })

        val newThread = Thread(muxTask)
        newThread.start()
    }

    /**
     * Entry point; it does nothing when sourcePath is empty. It creates a new renderer and muxer,
     * resets progress and effects, and draws 8 random effects when an effect video is enabled with
     * positive alpha, 2 otherwise. A butterfly draw is kept apart from the rest, and the others go
     * to processSpeedEffects. An exception before the first asynchronous call, such as from an
     * empty effect list or a missing asset, falls back to rendering the source without re-timing.
     */
    fun startTask() {
        if (this.sourcePath.length == 0) {
            return
        }
        currentSegment = 0
        renderer = FrameRenderer()
        val sourcePath = this.sourcePath
        if (File(sourcePath).exists()) {
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(sourcePath)
            mediaPlayer.prepare()
            mediaPlayer.getDuration()
            mediaPlayer.release()
        }
        progress = 0f
        effectList.clear()
        butterflyEffect = null
        muxer = Muxer()
        muxer.listener = this
        CJLog.i("start task")
        // 累计每个片段的结束时间
        if (!segments.isEmpty()) {
            var totalTime = 0L
            for (info in segments) {
                info.totalTime = info.duration + totalTime
                totalTime = info.totalTime
            }
        }
        for (info in segments) {
            CJLog.i("aaaa", info.toString())
        }
        try {
            // An enabled effect video with alpha 0 counts as disabled here, matching the check in
            // renderVideo.
            val effectCount = if (hasEffectVideo && effectVideoAlpha > 0f) 8 else 2
            for (data in randomEffects.getEffectList(effectCount)) {
                if (data.id == "butterfly") {
                    data.videoPath = getEffectVideoPath(data.id + ".mp4")
                    butterflyEffect = data
                } else {
                    data.videoPath = getEffectVideoPath(data.id + ".mp4")
                    effectList.add(data)
                }
            }
            processSpeedEffects(effectList, 0)
        } catch (e: Exception) {
            renderVideo(this.sourcePath)
        }
    }


    /**
     * Receives progress values, status text, the final output path or an error message from the
     * stages above.
     */
    interface Listener {
        fun onProgress(progress: Float)
        fun onStatus(status: String?)
        fun onSuccess(outputPath: String?)
        fun onError(error: String?)
        fun onAudioReady(audioPath: String?)
    }

    companion object {
        /**
         * Starts a decoder for videoPath that outputs into encSurface for the given filter. The
         * Ref holders let the frame callback update the pts, half, inter and step values it shares
         * across frames. With useFixedSize, frameRate is replaced by fixedFrameRate, and inter is
         * drawn from 1 to that rate, which throws when the rate is below 1. The decoder is
         * submitted to the shared pool and recorded in decoders for onFinished.
         */
        @JvmStatic
        fun startDecoding(
            _this: MagicVideoProcessor,
            videoPath: String,
            encSurface: Surface,
            filter: GlFilter
        ) {
            val pts = Ref.LongRef()
            val half = Ref.LongRef()

            val inter = Ref.IntRef()
            inter.element = _this.frameRate

            val step = Ref.IntRef()
            step.element = 1 // 给 step 一个初始非零值

            if (_this.useFixedSize) {
                _this.frameRate = (_this.fixedFrameRate)
                inter.element = (1.._this.frameRate).random()
                step.element = 1
            }

            CJLog.i("初始化解码器")

            val decoder: SeekableDecodeTask = VideoDecodeTask(
                videoPath, encSurface
            )
            decoder.looping = false
            // Only decoders for a path other than lastVideoPath get needsSeek set.
            if(videoPath!=_this.lastVideoPath){
                decoder.needsSeek = true
            }
            decoder.listener = DecoderFrameCallback(videoPath, _this, pts, half, inter, step, filter)
            CJLog.i("1111111")
            decoder.state = DecodeState.DECODING
            decoder.start()
            CJLog.i("启动解码线程")
            _this.executor.execute(decoder)

            // 保存解码器，便于导出结束时统一停止
            _this.decoders.add(decoder)
        }
    }

}
