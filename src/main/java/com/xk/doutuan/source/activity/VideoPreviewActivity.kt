/*
 * Shows a preview of a generated video. It reads the output path and the share-related IDs from
 * the launching intent, sizes the title bar and video container, and prepares a player that does
 * not auto-play. It then fires three view-model requests whose results arrive through observers
 * tied to this activity. The seek bar and the pause/resume hooks drive the player, which is
 * released in onDestroy. The binding is built by hand from resource IDs, and a custom toast
 * reports whether a save succeeded.
 */
package com.xk.doutuan.source.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drareto.videoplayer.CJVideoView
import com.cj.common.R
import com.cj.common.extention.getDp
import com.cj.common.log.CJLog
import com.cj.common.tools.CJToast
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.main.AlbumSwitch
import app.dialog.ImageActionDialog
import app.main.common.AlbumSwitchCoroutine
import app.main.common.CommonViewModel
import app.main.common.EmptyErrorHandler
import app.main.common.VideoContentCoroutine
import app.ui.callback.VideoPreviewDescribeConsumer
import app.ui.callback.VideoPreviewProgressListener
import app.ui.listeners.ViewClickListener
import listener.SigningClickListener
import app.circle.source.SwitchObserver
import app.goods.detail.SourceIdObserver
import app.core.MediaFiles
import player.VideoPlayerController
import binding.VideoPreviewBinding
import dialog.prompt.BackClickListener
import ui.status.LiveDataObserverC
import utils.ViewUtils
import java.io.File

class VideoPreviewActivity : DCBaseActivity<VideoPreviewBinding>(), SeekBar.OnSeekBarChangeListener {

    /**
     * Path of the file to preview, taken from the output_path extra. initViews dereferences it
     * with !!, so launching without that extra throws.
     */
    var outputPath: String? = null
    /**
     * Comes from the share_id extra and is empty when the extra is absent.
     */
    var shareId = ""
    val viewModel by ViewUtils.lazyValue { obtainViewModel(CommonViewModel::class.java) }
    val imageActionDialog by ViewUtils.lazyValue { ImageActionDialog(this) }
    /**
     * These three are set in initViews from intent extras, each defaulting to an empty string, and
     * feed the share ID and content requests.
     */
    private var detailIds: String = ""
    private var moduleId:String = ""
    private var managerId:String = ""

    override fun initViews(savedInstanceState: Bundle?) {
        //得到状态栏高度
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 40
        if (resourceId > 0) {
            //状态栏高度
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        //补上我们自定义布局的高度
        val titleHeight: Int = resources.getDimension(R.dimen.title_height).toInt()
        // The title bar spans the status bar plus its own height, and its top padding pushes its
        // content below the status bar. For example, a 63 px status bar and a 48 px title give a
        // 111 px bar with 63 px of padding.
        val totalHeight = statusBarHeight + titleHeight
        val params =  ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight)
        // Repeats the status bar lookup with the same 40 px fallback, so the padding always equals
        // statusBarHeight.
        val padding_resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var padding_statusBarHeight = 40
        if (padding_resourceId > 0) {
            //状态栏高度
            padding_statusBarHeight = resources.getDimensionPixelSize(padding_resourceId)
        }
        binding.titleBar.setPadding(0, padding_statusBarHeight, 0, 0)
        binding.titleBar.layoutParams = params
        outputPath = intent.getStringExtra("output_path")
        shareId = intent.getStringExtra("share_id")?:""
        // The player is bound to the view before the data source is set further down. player is a
        // property initializer, so it already exists here even though it is declared later in the
        // class.
        player.bindView(this, binding.videoView)
        player.setAutoPlay(false)
        detailIds = intent.getStringExtra("detailIds")?:""
        moduleId = intent.getStringExtra("moduleId")?:""
        managerId = intent.getStringExtra("managerId")?:""

        binding.ivBack.setOnClickListener(BackClickListener(1, this))
        binding.seekBar.setOnSeekBarChangeListener(this)
        binding.videoContainer.setOnClickListener(ViewClickListener(7, this))
        binding.tvAction.setOnClickListener(SigningClickListener(9, this))

        //控制图片
        // 记录目标文件的地址
        val targetPicturePath = this.outputPath!!
        val targetFilePath = Uri.fromFile(File(outputPath!!))
        val targetPictureBitmap = ViewUtils.decodeBitmap(this, targetPicturePath)
        val targetHeight = targetPictureBitmap.height
        val targetPicturePath2 = this.outputPath!!
        val targetFilePath2 = Uri.fromFile(File(outputPath!!))
        val targetPictureBitmap2 = ViewUtils.decodeBitmap(this, targetPicturePath2)
        val targetWidth = targetPictureBitmap2.width
        val constraintLayout_param = binding.videoContainer.layoutParams as ConstraintLayout.LayoutParams
        // The aspect ratio becomes width:height, for example 1080:1920. Content wider than tall
        // gets 20 dp side margins and a 40 dp top margin, while tall or square content gets 48 dp
        // sides and no top margin.
        constraintLayout_param.dimensionRatio = "$targetWidth:$targetHeight"
        if (targetWidth > targetHeight) {
            constraintLayout_param.leftMargin = 20.getDp()
            constraintLayout_param.rightMargin = 20.getDp()
            constraintLayout_param.topMargin = 40.getDp()
        } else {
            constraintLayout_param.leftMargin = 48.getDp()
            constraintLayout_param.rightMargin = 48.getDp()
            constraintLayout_param.topMargin = 0.getDp()
        }
        // Reassigning the layout params makes the changed ratio and margins take effect.
        binding.videoContainer.layoutParams = constraintLayout_param

        // 预览初始化
        player.setDataSource(outputPath!!, false)
        player.prepare()
        player.setListener(VideoPreviewProgressListener(this))

        // Requests description content for moduleId. Errors go to EmptyErrorHandler, and the
        // result reaches VideoPreviewDescribeConsumer through SwitchObserver.
        viewModel
            .apiRequest(VideoContentCoroutine(viewModel, moduleId, null), EmptyErrorHandler)
            .observe(this, SwitchObserver(29, VideoPreviewDescribeConsumer(this)))

        CJLog.i("detailIds=${detailIds}")
        // With detail IDs, the request sends them minus their last character, so "12,34," becomes
        // "12,34". The non-empty check keeps substring's end index at zero or above. Without
        // detail IDs, an empty string is sent and a SourceIdObserver is used instead. Both
        // observers get IgnoreStringCallbackC as their callback.
        if (detailIds.isNotEmpty()) {
            viewModel
                .requestShareIdDownload(2, detailIds.substring(0, detailIds.length - 1), moduleId, managerId) //去掉末尾一个字符
                .observe(this, SwitchObserver(28, IgnoreStringCallbackC))
        } else {
            viewModel.requestShareIdDownload(2, "", moduleId, managerId)
                .observe(this, SourceIdObserver(19, IgnoreStringCallbackC))
        }

        // 获取图集开关
        viewModel.apiRequest(AlbumSwitchCoroutine(viewModel, null))
            .observe(this, LiveDataObserverC(28, { data: AlbumSwitch? ->
                if (data?.photo_set == true){
                    MediaFiles.saveFileToGallery(File(outputPath!!), 1, VideoPreviewListener(this))
                }
            }))

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Progress is divided by 1000 with integer division before seeking, so 65400 becomes 65.
        // seekBar!! throws if null is passed.
        val playPosition: Int = seekBar!!.progress / 1000
        player.seekTo(playPosition)
    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    override fun getViewBinding(): VideoPreviewBinding {
        // Inflates the layout without a parent, then looks up each required child. id holds the ID
        // currently being looked up, so a failed lookup makes the exception name that view's
        // resource. Four of the lookups only check that the view is present and are not passed to
        // the binding.
        val view = layoutInflater.inflate(2131558479, null, false)
        // 依次查找必需的子 View，缺少时抛出异常
        var id = 2131361959
        val view1 = ViewUtils.findChildViewById(2131361959, view) as TextView?
        if (view1 != null) {
            id = 2131362091
            val view2 = ViewUtils.findChildViewById(2131362091, view) as TextView?
            if (view2 != null) {
                id = 2131362302
                val view3 = ViewUtils.findChildViewById(2131362302, view) as ImageView?
                if (view3 != null) {
                    id = 2131362380
                    if ((ViewUtils.findChildViewById(2131362380, view) as ImageView?) != null) {
                        id = 2131362384
                        if ((ViewUtils.findChildViewById(2131362384, view) as ImageView?) != null) {
                            id = 2131362444
                            if ((ViewUtils.findChildViewById(2131362444, view) as LinearLayout?) != null) {
                                id = 2131362463
                                val layout = ViewUtils.findChildViewById(2131362463, view) as RelativeLayout?
                                if (layout != null) {
                                    id = 2131362506
                                    val layout1 = ViewUtils.findChildViewById(2131362506, view) as FrameLayout?
                                    if (layout1 != null) {
                                        id = 2131362833
                                        val bar = ViewUtils.findChildViewById(2131362833, view) as SeekBar?
                                        if (bar != null) {
                                            id = 2131362975
                                            val view4 = ViewUtils.findChildViewById(2131362975, view) as TextView?
                                            if (view4 != null) {
                                                id = 2131363000
                                                val view5 = ViewUtils.findChildViewById(2131363000, view) as TextView?
                                                if (view5 != null) {
                                                    id = 2131363016
                                                    val view6 = ViewUtils.findChildViewById(2131363016, view) as TextView?
                                                    if (view6 != null) {
                                                        id = 2131363050
                                                        val view7 = ViewUtils.findChildViewById(2131363050, view) as TextView?
                                                        if (view7 != null) {
                                                            // This lookup takes tv_title from the share SDK's R
                                                            // class instead of a literal ID.
                                                            id = com.bytedance.sdk.open.aweme.R.id.tv_title
                                                            if ((ViewUtils.findChildViewById(com.bytedance.sdk.open.aweme.R.id.tv_title,
                                                                    view) as TextView?) != null) {
                                                                id = 2131363353
                                                                val layout2 = ViewUtils.findChildViewById(2131363353,
                                                                    view) as FrameLayout?
                                                                if (layout2 != null) {
                                                                    id = 2131363354
                                                                    val view8 = ViewUtils.findChildViewById(2131363354,
                                                                        view) as CJVideoView?
                                                                    if (view8 != null) {
                                                                        // Reached only when all sixteen lookups succeed; the
                                                                        // root is cast to ConstraintLayout and passed
                                                                        // together with the twelve found children.
                                                                        return VideoPreviewBinding(view as ConstraintLayout, view1,
                                                                            view2, view3, layout, layout1, bar,
                                                                            view4, view5, view6, view7, layout2,
                                                                            view8)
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
        // Resolves the numeric ID to its resource name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    /**
     * Builds a custom toast view from an inflated layout. Success sets the success icon, title and
     * subtitle. Failure sets a different icon and title and hides the subtitle with GONE, so it
     * takes no space.
     */
    @SuppressLint("SetTextI18n")
    fun showSaveResultToast(isSuccess: Boolean) {
        val mInflater = LayoutInflater.from(this)
        val dialogLayout: View = mInflater.inflate(2131558805, null)
        val iv_folder = dialogLayout.findViewById<android.widget.ImageView>(2131362404)
        val saveTitle = dialogLayout.findViewById<TextView>(2131363235)
        val saveSubTitle = dialogLayout.findViewById<TextView>(2131363223)
        if (isSuccess){
            iv_folder.setImageResource(2131689669)
            saveTitle.text = "保存成功"
            saveSubTitle.text = "已保存至相册"
        }else{
            iv_folder.setImageResource(2131689597)
            saveTitle.text = "保存失败"
            saveSubTitle.visibility = View.GONE
        }
        CJToast.toastCustomView(this, dialogLayout)

    }



    override fun onDestroy() {
        super.onDestroy()
        player.release(true)
    }

    /**
     * Records whether the video was already stopped when the activity paused, so onResume does not
     * restart a video the user had stopped.
     */
    private var paused = false
    val player = VideoPlayerController()
    override fun onPause() {
        super.onPause()
        // paused is reset on every pause and set only if the player was not playing, which is read
        // before pause() changes that state. A playing video leaves paused false and resumes on
        // return; a stopped video sets paused true and stays stopped.
        paused = false
        if (!player.isPlaying()) {
            paused = true
        }
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        // paused starts false, so the first onResume also calls player.resume().
        if (!paused) {
            player.resume()
        }
    }

    companion object {
        /**
         * Compared with the hour count to pick between the two formats.
         */
        const val ZERO = 0

        // 毫秒转为 mm:ss，超过一小时转为 HH:mm:ss
        fun formatDuration(activity: VideoPreviewActivity, duration: Int): String {
            var duration = duration
            // Milliseconds are truncated to whole seconds, and zero is bumped to 1, so anything
            // under a second shows as 00:01.
            duration /= 1000
            if (duration == 0) {
                duration = 1
            }
            // For example, 3725000 ms becomes 3725 s, which gives h=1, m=2, s=5 and "01:02:05";
            // 65000 ms gives "01:05".
            val h = duration / 3600
            val m = duration % 3600 / 60
            val s = duration % 60
            return if (h != ZERO) {
                String.format("%02d:%02d:%02d", h, m, s)
            } else {
                String.format("%02d:%02d", m, s)
            }
        }

    }

}
