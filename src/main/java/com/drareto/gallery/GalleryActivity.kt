/*
 * Full-screen media viewer that takes a list of paths from intent extras. onCreate clamps the
 * start index, wraps each path in an ImageItem and finishes immediately if no items remain. It
 * then applies the optional theme, binds the header and save views, and hands the items to an
 * XBanner whose loading, page-change and click behaviour come from listener objects given this
 * activity. refreshUi sets the video/picture tabs and save buttons by whether the item at
 * initPosition is a video, and onClick jumps between the first video and the first picture or
 * starts a download. The player is paused, resumed and released with the activity lifecycle.
 */
package com.drareto.gallery

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.banner.BannerTitled
import com.cj.common.log.CJLogManager
import com.cj.common.permission.CJPermissionCallback
import com.cj.common.permission.CJPermissionMgr
import com.cj.common.tools.CJToast
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import com.xk.doutuan.R
import com.xk.doutuan.dialog.VideoDialog
import gallery.GalleryConfig
import gallery.GalleryPageAnim
import gallery.GalleryTheme
import preview.ImageDownloader
import preview.MaskViewListener
import preview.PicInPicAlphaListener
import preview.PicInPicDragListener
import preview.PlayerHolder
import player.VideoPlayerController

class GalleryActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Both storage permissions are requested together before the current video is downloaded.
     */
    val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    var videoTextLayout: LinearLayout? = null
    var picTextLayout: LinearLayout? = null
    var preIndexText: TextView? = null
    var videoTitleText: TextView? = null
    var videoLine: View? = null
    var closePreviewView: View? = null
    var picTitleText: TextView? = null
    var picLine: View? = null
    var savePicView: View? = null
    var saveAllPicView: View? = null
    var saveVideoView: View? = null
    var banner: XBanner? = null
    var player: VideoPlayerController? = null


    /**
     * Built in onCreate only from a non-empty extra; otherwise the activity finishes, so code
     * after onCreate sees a non-empty list.
     */
    var imageList: ArrayList<ImageItem>? = null
    var playImmediately: Boolean = false
    var pageAnim: GalleryPageAnim? = null
    private var theme: GalleryTheme? = null
    var config: GalleryConfig? = null
    /**
     * Index of the item that refreshUi, getCurrentPath and the video download act on; onCreate
     * caps it at the last index.
     */
    var initPosition: Int = 0
    /**
     * True when any path is a video; it decides whether the video/picture tabs take part in
     * refreshUi.
     */
    var hasVideo: Boolean = false
    companion object {
        const val INITIAL_FLAG = 0

        /**
         * Matches by suffix only, in the listed letter cases: ".mp4" and ".MP4" match, ".Mp4" does
         * not, and null or empty gives false.
         */
        fun isVideo(path: String?): Boolean {
            return !path.isNullOrEmpty() && (path.endsWith(
                ".mp4"
            ) || path.endsWith(
                ".mov"
            ) || path.endsWith(
                ".mpeg4"
            ) || path.endsWith(
                ".MP4"
            ) || path.endsWith(
                ".MOV"
            ) || path.endsWith(".MPEG4"))
        }

        @SuppressLint("SetTextI18n")
        fun setDurationText(activity: GalleryActivity, durationText: TextView?, duration: Int) {
            // Integer division drops milliseconds: 3725000 ms is 3725 s, i.e. 1 h 2 min 5 s, shown
            // as 01:02:05; 65000 ms has zero hours and shows 01:05.
            val totalSeconds = duration / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            val text: String

            text = if (hours != 0) {
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }

            durationText?.text = text
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshUi(needUpdateText: Boolean) {
        // One-based counter: initPosition 0 in a list of 5 shows 1/5.
        preIndexText?.text = "${initPosition + 1}/${imageList?.size}"

        // Picture-only lists skip the tabs and, when needUpdateText is set, simply offer the
        // picture save buttons.
        if (hasVideo) {
            if (needUpdateText) {
                videoTextLayout?.visibility = View.VISIBLE
                picTextLayout?.visibility = View.VISIBLE
            }

            // Current item is a video: the video tab is highlighted and underlined, and only the
            // video save button is offered.
            if (isVideo(getCurrentPath())) {
                videoTitleText?.setTextColor(resources.getColor(R.color.white))
                videoTitleText?.setTextColor(resources.getColor(R.color.white))
                videoLine?.setBackgroundColor(resources.getColor(R.color.white))
                picTitleText?.setTextColor(resources.getColor(R.color.translucent_white))
                picLine?.setBackgroundColor(resources.getColor(R.color.translucent_white))

                videoLine?.visibility = View.VISIBLE
                picLine?.visibility = View.INVISIBLE

                saveVideoView?.visibility = View.VISIBLE
                savePicView?.visibility = View.GONE
                saveAllPicView?.visibility = View.GONE

            } else {
                // Current item is a picture: the picture tab is highlighted, and single and
                // save-all picture buttons are offered.
                videoTitleText?.setTextColor(resources.getColor(R.color.translucent_white))
                videoLine?.setBackgroundColor(resources.getColor(R.color.translucent_white))
                picTitleText?.setTextColor(resources.getColor(R.color.white))
                picLine?.setBackgroundColor(resources.getColor(R.color.white))

                videoLine?.visibility = View.INVISIBLE
                picLine?.visibility = View.VISIBLE

                saveVideoView?.visibility = View.GONE
                savePicView?.visibility = View.VISIBLE
                saveAllPicView?.visibility = View.VISIBLE
            }
        } else if (needUpdateText) {
            saveVideoView?.visibility = View.GONE
            savePicView?.visibility = View.VISIBLE
            saveAllPicView?.visibility = View.VISIBLE
        }

        // A VideoDialog config hides the page counter and, if the tabs were just made visible,
        // both tabs as well; this check runs after the visibility code above so it can override
        // it.
        config?.apply {
            if (needUpdateText) {
                if (this is VideoDialog.VideoGalleryConfig) {
                    preIndexText?.visibility = View.GONE
                }
                if(videoTextLayout?.visibility == View.VISIBLE && this is VideoDialog.VideoGalleryConfig){
                    videoTextLayout?.visibility = View.GONE
                    picTextLayout?.visibility = View.GONE
                }

            }


            // Whenever a config was passed, each refresh clears the shared PlayerHolder.player
            // reference.
            PlayerHolder.player = null
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close_preview -> finish()
            // Tapping the video tab while on a picture moves the banner to the first video in the
            // list.
            R.id.tv_video_title -> if (!isVideo(getCurrentPath())) {
                var index = 0
                banner?.let {
                    imageList?.apply {
                        index = indexOfFirst { item -> isVideo(item.path) }
                    }
                    it.setBannerCurrentItem(index)
                }
            }
            // Tapping the picture tab while on a video jumps to the first non-video item; the
            // index >= 0 check leaves the page unchanged when every item is a video.
            R.id.tv_pic_title -> if (isVideo(getCurrentPath())) {
                var index = 0
                banner?.let {
                    imageList?.apply {
                        index = indexOfFirst { item -> !isVideo(item.path) }
                    }
                    if (index >= 0) {
                        it.setBannerCurrentItem(index)
                    }
                }
            }
            // Both picture save actions only show a toast: one with the current path, the other
            // with the paths of all non-video items.
            R.id.ll_save_pic -> CJToast.toast("saveImg-${getCurrentPath()}", this)
            R.id.ll_save_all_pic -> CJToast.toast("saveAllImg-${imageList?.let {
                ArrayList<ImageItem>().apply {
                    it.forEach { item ->
                        if (!isVideo(item.path)) {
                            add(item)
                        }
                    }
                }.map { it.path }
            }}", this)
            R.id.ll_save_video -> {
                // The download starts only from onGranted; both denial callbacks do nothing.
                CJPermissionMgr.requstPermissions(
                    this,
                    permissions,
                    object : CJPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>) {
                            imageList?.let {
                                if(it.isNotEmpty()){
                                    // Downloads the item at initPosition, the same item
                                    // getCurrentPath reports.
                                    val path = it[initPosition]
                                    // The progress dialog is created and shown here and then
                                    // handed to ImageDownloader together with the path.
                                    val progressDialog = ProgressDialog(this@GalleryActivity)
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                                    progressDialog.setMessage("下载中...")
                                    progressDialog.setCanceledOnTouchOutside(false)// 设置点击对话框外部不可取消
                                    progressDialog.setProgressNumberFormat("%1d kB/%2d kB")
                                    progressDialog.setProgressNumberFormat("%1d KB/%2d kB");
                                    progressDialog.show()
                                    //下载
                                    ImageDownloader(this@GalleryActivity, path.path,progressDialog).start()
                                }
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>) {
                        }

                        override fun hasAlwaysDeniedPermission(permissions: MutableList<String>) {
                        }
                    })
            }
        }
    }

    /**
     * Returns null only when imageList is null; initPosition must be a valid index here.
     */
    fun getCurrentPath(): String?{
        imageList?.let {
            return it[initPosition]?.path
        }
        return null
    }

    /**
     * Inner class, so each item keeps a reference to this activity; XBanner receives the fixed
     * title text from getXBannerTitle.
     */
    inner class ImageItem(val path: String) : BannerTitled {
        override fun getXBannerTitle(): String {
            return "null"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logging is set up with GalleryLogConfig each time this screen is created.
        CJLogManager.init(GalleryLogConfig())
        intent?.apply {
            val pathList = getStringArrayListExtra("GALLERY_DATA_LIST")
            // Defaults to INITIAL_FLAG, so a missing extra starts at the first item.
            initPosition = getIntExtra("GALLERY_INIT_POSITION", INITIAL_FLAG)
            playImmediately = getBooleanExtra("IMMEDIATELY_PLAY_VIDEO", false)
            // The safe casts leave these fields null when an extra is missing or of another type.
            pageAnim = getSerializableExtra("GALLERY_PAGE_ANIM") as? GalleryPageAnim
            theme = getSerializableExtra("GALLERY_THEME") as? GalleryTheme
            config = getSerializableExtra("GALLERY_CONFIG") as? GalleryConfig

            pathList?.apply {
                //非空检查
                if (isNotEmpty()) {
                    // Only the upper end is capped: position 9 with 5 paths becomes 4.
                    initPosition = if (initPosition > size - 1) {
                        size - 1
                    } else {
                        initPosition
                    }

                    imageList = ArrayList()
                    forEach { imageList?.add(ImageItem(it)) }
                    hasVideo = imageList?.any { isVideo(it.path) } ?: false
                }
            }
        }

        // Catches a missing or empty path list, which also guarantees that imageList!! below is
        // non-null.
        if (imageList.isNullOrEmpty()) {
            finish()
            return
        }

        // A null or Default theme keeps the manifest theme; setTheme must come before
        // setContentView to affect the inflated layout.
        if (theme != null) {
            if (theme != GalleryTheme.Default) {
                setTheme(theme!!.themeRes)
            }
        }

        setContentView(R.layout.activity_gallery)

        //初始化UI
        videoTextLayout = findViewById(R.id.ll_video_text)
        picTextLayout = findViewById(R.id.ll_img_text)
        preIndexText = findViewById(R.id.tv_pre_index)
        videoTitleText = findViewById(R.id.tv_video_title)
        videoLine = findViewById(R.id.v_video_line)
        closePreviewView = findViewById(R.id.iv_close_preview)
        picTitleText = findViewById(R.id.tv_pic_title)
        picLine = findViewById(R.id.v_pic_line)
        savePicView = findViewById(R.id.ll_save_pic)
        saveAllPicView = findViewById(R.id.ll_save_all_pic)
        saveVideoView = findViewById(R.id.ll_save_video)
        banner = findViewById<XBanner>(R.id.banner_preview)
        closePreviewView?.setOnClickListener(this)
        videoTitleText?.setOnClickListener(this)
        picTitleText?.setOnClickListener(this)
        savePicView?.setOnClickListener(this)
        saveAllPicView?.setOnClickListener(this)
        saveVideoView?.setOnClickListener(this)

        //更新UI
        refreshUi(true)
        //设置图片轮播数据
        banner?.setBannerData(R.layout.item_gallery, imageList!!)
        // MaskViewListener, PicInPicAlphaListener and PicInPicDragListener each receive this
        // activity.
        banner?.loadImage(MaskViewListener(this))
        //页面切换监听
        banner?.setOnPageChangeListener(PicInPicAlphaListener(this))
        //图片点击事件
        banner?.setOnItemClickListener(PicInPicDragListener(this))

        //设置动画效果
        banner?.apply {
            // Maps the enum ordinal to a transformer: ordinal 3 gives Cube, while ordinal 0,
            // values above 12 or a null pageAnim give Transformer.Default. Reordering
            // GalleryPageAnim therefore changes which animation each value selects.
            setPageTransformer(
                when (pageAnim?.ordinal) {
                    1 -> Transformer.Alpha
                    2 -> Transformer.Rotate
                    3 -> Transformer.Cube
                    4 -> Transformer.Flip
                    5 -> Transformer.Accordion
                    6 -> Transformer.ZoomFade
                    7 -> Transformer.ZoomCenter
                    8 -> Transformer.ZoomStack
                    9 -> Transformer.Stack
                    10 -> Transformer.Depth
                    11 -> Transformer.Zoom
                    12 -> Transformer.Scale
                    else -> Transformer.Default
                }
            )
        }

        //设置起始位置
        banner?.setBannerCurrentItem(initPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released on destroy and paused or resumed alongside the activity; each
        // call is skipped while player is null.
        player?.release(false)
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
    }
}
