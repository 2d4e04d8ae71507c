/*
 * Screen where a video is chosen, previewed by its first frame, and shown with its width and
 * height and the largest size the codec helper reports. On start it requests a MillRandom whose
 * capture height can reset the top and bottom proportions of the parsing region, and then binds
 * the remaining click listeners. It also records the max supported size and asks the media scanner
 * to rescan external storage. A picker result with codes 1112/1111 stores the chosen FileInfo and
 * shows the preview, while a plain RESULT_OK hides it again. Each resume re-subscribes to the view
 * model's count and shows it in tvCount.
 */
package com.xk.doutuan.mill

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.util.Size
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.click2.ClickDispatcher
import app.click2.ClickRouter
import app.click2.MultiClickListener
import app.dialog.DispatchClickListener
import app.dialog.ImageActionDialog
import app.editor.listeners.FramePreviewTarget
import app.editor.listeners.MediaScanCompletionListener
import app.main.common.CommonViewModel
import app.mill.VideoHandleViewModel
import binding.MillBinding
import codec.CodecHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.cj.common.log.CJLog
import com.cj.common.view.cjtab.top.TabTopSecondaryClickListener
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.mill.entity.MillRandom
import com.xk.doutuan.widget.FileInfo
import utils.getVideoWidthHeight

@Route(path = "/app/video_mill")
class MillActivity : DCBaseActivity<MillBinding>() {

    companion object {
        /**
         * Starting value of state.
         */
        const val ZERO_VALUE = 0

        //绑定点击事件
        @JvmStatic
        fun bindClickListeners(activity: MillActivity) {
            (activity.binding as MillBinding?)?.let { ca ->
                ca.ivPlaceholder.setOnClickListener(ClickDispatcher(21, ca))
                ca.shapeButton.setOnClickListener(DispatchClickListener(activity, 18))
                ca.tvAction.setOnClickListener(TabTopSecondaryClickListener(4, ca, activity))
            }
        }

        //通知媒体库扫描指定路径
        @JvmStatic
        fun refreshMediaLibrary(context: Context, path: String?) {
            CJLog.i("刷新媒体库：path:$path")
            val paths = arrayOf(path)
            // Null MIME types let the scanner infer each type from the file extension; a null path
            // still yields a one-element array holding null.
            MediaScannerConnection.scanFile(
                context,
                paths,
                null,
                MediaScanCompletionListener(context)
            )
        }
    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    private var state = ZERO_VALUE
    @JvmField var selectedVideo: FileInfo? = null
    private var startTime = System.currentTimeMillis()

    var maxSize = Size(0, 0)
    /** Taps on the link that reveal the largest supported size (see ClickRouter case 20). */
    var lastClickTime = 0L
    var clickCount = 0
    /**
     * Created on first access, which in practice is the getMillRandom call in initViews.
     */
    val viewModel: VideoHandleViewModel by lazy { obtainViewModel(VideoHandleViewModel::class.java) }

    open val storageHelper: CommonViewModel by lazy { obtainViewModel(CommonViewModel::class.java) }

    /**
     * The dialog is only constructed the first time helper is read.
     */
    val helper: ImageActionDialog by lazy {
        ImageActionDialog(this)
    }

    override fun getViewBinding(): MillBinding {
        return MillBinding.inflate(layoutInflater)
    }

    /**
     * ivAction and tvLink get listeners right away, but ivPlaceholder, shapeButton and tvAction
     * only get theirs once the ratio request fails or delivers data.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        (binding as MillBinding).ivAction.setOnClickListener(MultiClickListener(21, this))
        //获取解析区域的上下比例，失败时也绑定点击事件
        viewModel.getMillRandom {
            bindClickListeners(this)
        }.observe(this, Observer { random: MillRandom? ->
            if (random != null) {
                // Heights outside 31..100 leave the current proportions, 0.2 and 0.8 by default;
                // values inside centre the band vertically.
                if (random.materialElreRexCaptureHeight in 31..100) {
                    val top = (100 - random.materialElreRexCaptureHeight) / 200f
                    topProportion = top
                    // Example: height 60 gives top (100-60)/200 = 0.2 and bottom 0.6+0.2 = 0.8;
                    // height 100 gives 0 and 1.
                    bottomProportion = (random.materialElreRexCaptureHeight / 100f) + top
                    CJLog.dt(
                        "Proportion",
                        "topProportion:${topProportion}||bottomProportion:${bottomProportion}||${
                            random.materialElreRexCaptureHeight / 100f
                        }"
                    )
                }
            }
            //绑定点击事件
            bindClickListeners(this)
        })

        // Queried once here and later shown next to the chosen video's own size.
        maxSize = CodecHelper.getMaxSupportedSize()
        (binding as MillBinding).tvLink.setOnClickListener(ClickRouter(20, this))
        //刷新一次媒体库
        refreshMediaLibrary(this, Environment.getExternalStorageDirectory().toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this code pair carries a video; a missing Intent or "video" extra returns without
        // touching the UI or selection.
        if (requestCode == 1112 && resultCode == 1111) {
            val extras = data ?: return
            val fileInfo: FileInfo = extras.getParcelableExtra<FileInfo>("video") ?: return
            // The view model is reset before the new selection is stored and the preview shown.
            viewModel.reset()
            selectedVideo = fileInfo
            (binding as MillBinding?)?.let { binding ->
                binding.tvAction.let { v ->
                    v.isEnabled = true
                    v.setTextColor(ContextCompat.getColor(this, 2131099965))
                }
                binding.previewLayout.visibility = View.VISIBLE
                binding.emptyLayout.visibility = View.GONE
                binding.ivPlaceholder.visibility = View.GONE
            }
            (binding as MillBinding?)?.ivCover?.let {
                //取视频第一帧作为封面
                Glide.with(this)
                    .load(fileInfo.fileUri)
                    .addListener(FramePreviewTarget(this))
                    .frame(1L)
                    .into(it)
            }
            (binding as MillBinding).tvSize.text =
                "视频宽高:${getVideoWidthHeight(this, fileInfo.filePath).let { "${it.width}*${it.height}" }}\n支持最大尺寸:${maxSize.width}*${maxSize.height}"
        } else if (resultCode == Activity.RESULT_OK) {
            (binding as MillBinding?)?.let { binding ->
                binding.tvAction.let { v ->
                    v.isEnabled = false
                    v.setTextColor(ContextCompat.getColor(this, 2131099807))
                }
                binding.previewLayout.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
                binding.ivPlaceholder.visibility = View.VISIBLE
                // The selection is dropped together with hiding the preview and disabling
                // tvAction.
                selectedVideo = null
            }
        }
    }

    //默认解析区域的比例
    var topProportion: Float = 0.2f
    /**
     * Defaults mark the middle 60% of the height, 0.2 to 0.8, until a MillRandom with a capture
     * height in 31..100 replaces them.
     */
    var bottomProportion: Float = 0.8f


    override fun onResume() {
        super.onResume()
        // Earlier observers this activity put on the count data are removed first, so repeated
        // resumes don't stack a second observer.
        viewModel.getCountData().removeObservers(this)
        // Null counts are ignored; any other value is shown as its decimal text.
        viewModel.getCountData().observe(this, Observer { count: Int? ->
            count?.let {
                (binding as MillBinding?)?.tvCount?.text = it.toString()
            }
        })
    }
}
