/*
 * A circular view that paints a filled circle, a background ring and a clockwise progress arc, and
 * drives a DownloadTask from taps. A tap while idle starts downloading downloadUrl into the app's
 * external "videos" folder, or resumes if progress exists; a tap at 1–99% while downloading
 * pauses. The task's progress flow feeds setProgress, which redraws the view. addLifecycleObserver
 * must be called first, since the owner's lifecycleScope hosts the download and its ON_DESTROY
 * cancels the task.
 */
package com.cj.common.download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.cj.common.R
import com.cj.common.download.core.DownloadConfig
import com.cj.common.download.core.DownloadTask
import com.cj.common.extention.getDp
import com.cj.common.jni.JNIUtil
import com.cj.common.tools.CJToast
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.ceil

class DownloadView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), LifecycleObserver {

    // 圆形颜色
    private var mCircleColor = Color.parseColor("#FF6600")

    // 圆环进度的颜色
    private var mRingColor = Color.parseColor("#FF1010")

    // 圆环背景的颜色
    private var mRingBgColor: Int = 0

    // 字体颜色
    private var mTextColor: Int = Color.WHITE

    // 字体大小
    private var mTextSize = 24f

    // 圆形的半径
    private var mRadius = 14.getDp()

    // 圆环的半径
    private var mRingRadius = 15.getDp()

    // 圆环进度的宽度
    private var mStrokeWidth = 1.getDp()

    // 中心点
    private var mXCenter: Int = 0
    private var mYCenter: Int = 0

    /**
     * Percentage from 0 to 100 set by setProgress; 0 hides the arc and label and lets the download
     * icon show.
     */
    private var mProgress: Int = 0

    // 总进度
    private var mTotalProgress = 100

    // 字体的高度
    private var mTxtHeight: Float = 0f

    /**
     * Width of the current label, measured again on every draw to centre it horizontally.
     */
    private var mTxtWidth: Float = 0f


    // 绘制内圆的画笔
    var mCirclePaint: Paint? = null

    // 绘制进度圆环的画笔
    var mRingPaint: Paint? = null

    // 绘制背景圆环的画笔
    var mRingPaintBg: Paint? = null

    // 绘制文本的画笔
    var mTextPaint: Paint? = null
    /**
     * True after start or resume and false after pause; it picks the tap action and whether the
     * label shows a percentage.
     */
    var downloading: Boolean = false
    var referenceId: Long? = 0L
    var downloadTask: DownloadTask? = null

    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Registering this view lets onDestroy run on the owner's ON_DESTROY. Without an owner, start
     * creates no task and only sets downloading.
     */
    fun addLifecycleObserver(lifecycleOwner: LifecycleOwner?) {
        lifecycleOwner?.lifecycle?.addObserver(this)
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Dimensions are truncated to Int. This must run before initView, because the paints copy
     * these fields.
     */
    private fun initAttrs() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadView, 0, 0)

        mCircleColor = typedArray.getColor(R.styleable.DownloadView_dv_circle_color, Color.parseColor("#FF6600"))
        mRingColor = typedArray.getColor(R.styleable.DownloadView_dv_ring_color, Color.parseColor("#FF1010"))
        mRingBgColor = typedArray.getColor(R.styleable.DownloadView_dv_ring_bg_color, 0)
        mTextColor = typedArray.getColor(R.styleable.DownloadView_dv_text_color, Color.WHITE)
        mTextSize = typedArray.getDimension(R.styleable.DownloadView_dv_text_size, 24f)
        mRadius = typedArray.getDimension(R.styleable.DownloadView_dv_circle_radius, 14.getDp().toFloat()).toInt()
        mRingRadius = typedArray.getDimension(R.styleable.DownloadView_dv_ring_radius, 15.getDp().toFloat()).toInt()
        mStrokeWidth = typedArray.getDimension(R.styleable.DownloadView_dv_ring_width, 1.getDp().toFloat()).toInt()

        typedArray.recycle()
    }

    private fun initView() {

        //实例化绘制内圆的画笔
        mCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mCircleColor
            style = Paint.Style.FILL //设置画笔性质为填充
        }

        //实例化绘制背景进度圆环的画笔
        mRingPaintBg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mRingBgColor //圆环的颜色
            style = Paint.Style.STROKE //设置画笔性质为空心
            strokeWidth = mStrokeWidth.toFloat() //设置圆环宽度
        }

        //实例化绘制进度圆环的画笔
        mRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mRingColor //圆环的颜色
            style = Paint.Style.STROKE //设置画笔性质为空心
            strokeWidth = mStrokeWidth.toFloat() //设置圆环宽度
        }

        //实例化绘制文本的画笔
        mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL //设置画笔性质为填充
            color = mTextColor
            // Integer division of the radius: 28 px or 29 px both give 14 px text.
            textSize = (mRadius / 2).toFloat()//字体大小
        }

        // Computed once. For example, ascent −10.5 and descent 3.2 give ceil(13.7) = 14; onDraw
        // uses a quarter of this as the baseline offset.
        mTextPaint!!.fontMetrics.apply {
            mTxtHeight = //计算字体的高度
                // Math.ceil() 函数上舍入后返回大于或等于一个给定参数的最接近的整数。
                // fontMetrics.descent  下部的位置 相对于基线  是一个正值
                // fontMetrics.ascent  上部的位置 相对于基线   是一个负值
                // fontMetrics.leading;  行间距
                // fontMetrics.bottom; 底部的位置 相对于基线  是一个正值
                // fontMetrics.top; 顶部的位置  相对于基线  是一个负值

                ceil((descent - ascent)).toFloat()
        }
    }

    /**
     * Reused by every onDraw so drawing allocates no rectangles.
     */
    val outOval = RectF()
    val outBgOval = RectF()
    var downloadUrl = ""

    /**
     * The file name is the lowercase md5 of the URL plus ".mp4", so the same URL always maps to
     * the same file.
     */
    private fun start() {
        if (downloadUrl.isEmpty()) {
            CJToast.toast("视频链接有误")
            return
        }
        downloading = true
        downloadTask = lifecycleOwner?.lifecycleScope?.download(
            downloadUrl,
            JNIUtil.md5(downloadUrl.toByteArray()).lowercase() + ".mp4",
            path,
            DownloadConfig()
        )
        // 监听下载进度并刷新显示
        downloadTask?.progress()?.onEach {
            // Skipped while the total size is still unknown. For example, 3,000,000 of 12,000,000
            // bytes gives 25.
            if (it.totalSize > 0L) {
                setProgress((it.downloadSize.toFloat() / it.totalSize * 100).toInt())
            }
        }?.launchIn(lifecycleOwner?.lifecycleScope!!)

        // Started only after the progress collector is launched.
        downloadTask?.start()
    }

    /**
     * The task is kept, so resume restarts the same downloadTask.
     */
    private fun pause() {
        downloading = false
        downloadTask?.stop()
    }

    private fun resume() {
        downloading = true
        downloadTask?.start()
    }

    private fun cancel() {
        downloadTask?.remove(true)
    }

    /**
     * Evaluated on every access rather than cached.
     */
    private val path
        get() = context.getExternalFilesDir("videos")!!.absolutePath

    /**
     * postInvalidate allows calls from any thread. The toast appears each time progress reaches
     * exactly 100.
     */
    private fun setProgress(progress: Int) {
        this.mProgress = progress
        postInvalidate() //调用该方法不断刷新View，实现动画效果
        if (this.mProgress == 100) {
            CJToast.toastShortCenter(context, "视频已保存至手机")
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mXCenter = width / 2 //控件中心点坐标X
        // The y centre equals the x centre, so the drawing sits in the top width×width square.
        mYCenter = mXCenter //控件中心点坐标Y

        //画圆形背景
        canvas.drawCircle(mXCenter.toFloat(), mYCenter.toFloat(), mRadius.toFloat(), mCirclePaint!!)

        //绘制背景圆环
        outBgOval.left = mXCenter - mRadius.toFloat() //左上角x
        outBgOval.top = mYCenter - mRadius.toFloat() //左上角y
        outBgOval.right = mXCenter - mRadius.toFloat() + mRadius * 2 // 右下角x
        outBgOval.bottom = mYCenter - mRadius.toFloat() + mRadius * 2  //右下角y
        // A start angle of 360° equals 0°, and a 360° sweep draws the whole ring.
        canvas.drawArc(outBgOval, 360f, 360f, false, mRingPaintBg!!)

        if (mProgress > 0) { //画进度
            outOval.left = mXCenter - mRadius.toFloat() //左上角x
            outOval.top = mYCenter - mRadius.toFloat() //左上角y
            outOval.right = mXCenter - mRadius.toFloat() + mRadius * 2 // 右下角x
            outOval.bottom = mYCenter - mRadius.toFloat() + mRadius * 2  //右下角y

            //drawArc()方法的第一个参数类型为 RectF指定圆弧的外轮廓矩形区域。
            //第二个参数为圆弧起始角度，第三个参数为圆弧扫过的角度，第四个参数设置是否使用中心。
            val progressNum = mProgress.toFloat() / mTotalProgress.toFloat() // 计算百分比

            canvas.drawArc(
                outOval,
                -90f,
                360f * progressNum,
                false,
                mRingPaint!!
            ) //绘制进度圆环
            // While paused, the label shows "继续" instead of the percentage.
            val strText = if (downloading) "${mProgress}%" else "继续"
            mTxtWidth = mTextPaint!!.measureText(strText, 0, strText.length) // 计算文本的宽度


            //画字符串
            canvas.drawText(
                strText,
                mXCenter - mTxtWidth / 2,
                mYCenter.toFloat() + mTxtHeight / 4,
                mTextPaint!!
            )
        } else {
            // At zero progress the icon is drawn inset by the stroke width, but only while idle;
            // once started it disappears until progress arrives.
            if (!downloading) {
                canvas.drawBitmap(downLoadBitmap!!, mStrokeWidth.toFloat(), mStrokeWidth.toFloat(), null)
            }
        }
    }

    var downLoadBitmap: Bitmap? = null

    /**
     * Returning true consumes ACTION_DOWN so ACTION_UP arrives here. While downloading, a tap at
     * 0% or 100% does nothing.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_UP -> {
                when {
                    !downloading -> {
                        if (mProgress > 0)
                            resume() else
                            start()
                    }
                    mProgress in 1..99 -> {
                        pause()
                    }
                }
            }
        }
        return true
    }

    /**
     * Called on the owner's ON_DESTROY; cancel calls remove(true) on the task.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancel()
    }

    /**
     * This block comes after downLoadBitmap's null initializer, so the decoded bitmap is not
     * overwritten.
     */
    init {
        initAttrs() //获取配置属性
        initView()

        //获取下载的资源图片
        downLoadBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_download, null)
    }
}
