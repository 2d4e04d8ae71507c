/*
 * Previews a list of images and videos in a pager and saves the page on screen to the device.
 * initViews reads the start index, the UrlInfo list and the example flag from the extras, then
 * builds one preview fragment per item and wires the back and save buttons. Save requests the two
 * storage permissions; MediaPermissionCallback then asks SourceViewModel about the current item
 * and, on each result, shows the progress dialog and starts MediaFiles.downloadBitmap.
 * showSaveResultToast turns a success count into a custom toast, and onDestroy can broadcast a
 * refresh event.
 */
package com.xk.doutuan.source.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.adapter2.FragmentPageAdapter
import app.core.MediaFiles
import app.dialog.ProgressBaseDialog
import app.ui.callback.MediaPageIndicator
import app.ui.callback.MediaUiCallback
import binding.ActivityMediaBinding
import com.cj.common.permission.CJPermissionCallback
import com.cj.common.permission.CJPermissionUtils
import com.cj.common.tools.CJToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.source.model.UrlInfo
import preview.ImagePreviewFragment
import preview.VideoPreviewFragment
import source.viewmodel2.SourceViewModel
import utils.ViewUtils

class MediaActivity : DCBaseActivity<ActivityMediaBinding>() {
    /**
     * Created on first access, so the view model is obtained only when a save is first granted.
     */
    val mediaViewModel: SourceViewModel by lazy { obtainViewModel(SourceViewModel::class.java) }

    lateinit var pagerAdapter: FragmentPageAdapter
    var index: Int = 0
    var hideSaveButton = false // 标志是否隐藏保存按钮
    /**
     * Renames the JVM getter so it does not clash with the getSaveDialog() function declared
     * below.
     */
    @get:JvmName("saveDialogLazy")
    private val saveDialog: ProgressBaseDialog by lazy { ProgressBaseDialog(this) }
    /**
     * When true, onDestroy posts true on the "refresh" LiveEventBus channel; nothing in this class
     * sets it.
     */
    var shouldRefreshOnDestroy = false
    var mediaList = ArrayList<UrlInfo>()

    public override fun initViews(savedInstanceState: Bundle?) {
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        if (this.intent.extras != null) {
            // Each cast requires the key to be present with that type; a missing key or a wrong
            // type throws. Without any extras, index stays 0 and the list stays empty.
            index = intent.extras!!["index"] as Int
            mediaList = intent.extras!!["media"] as ArrayList<UrlInfo>
            hideSaveButton = intent.extras!!["example"] as Boolean
        }
        // A single item needs no "n / total" indicator, so it is hidden.
        if (mediaList.size == 1) {
            (binding as ActivityMediaBinding).tvIndicator.visibility = View.GONE
        }
        (binding as ActivityMediaBinding).ivSave.visibility = if (hideSaveButton) View.GONE else View.VISIBLE

        // finish() does not return from initViews, so the back and save listeners below are still
        // set.
        if (mediaList.isEmpty()) {
            finish()
        } else {
            val fragments = ArrayList<Fragment>()
            for (item in mediaList) {
                // Type 0 is previewed as an image; every other type is previewed as a video, and
                // both get the item's fileAddress as their argument.
                if (item.type != 0) {
                    val videoFragment = VideoPreviewFragment()
                    val bundle = Bundle()
                    bundle.putString("video", item.fileAddress)
                    videoFragment.arguments = bundle
                    fragments.add(videoFragment)
                } else {
                    // 创建 Fragment 添加到列表
                    val bitmapFragment = ImagePreviewFragment()
                    val bundle = Bundle()
                    bundle.putString("image", item.fileAddress)
                    bitmapFragment.arguments = bundle
                    fragments.add(bitmapFragment)
                }
            }
            pagerAdapter = FragmentPageAdapter(this)
            pagerAdapter.fragments = fragments

            (binding as ActivityMediaBinding).viewPager.adapter = pagerAdapter
            //左右两边缓存页面
            (binding as ActivityMediaBinding).viewPager.offscreenPageLimit = fragments.size
            (binding as ActivityMediaBinding).viewPager.registerOnPageChangeCallback(MediaPageIndicator(this))
            (binding as ActivityMediaBinding).tvIndicator.text = "1 / " + mediaList.size
            (binding as ActivityMediaBinding).viewPager.setCurrentItem(index, false)
            (binding as ActivityMediaBinding).ivSave.setOnClickListener {
                CJPermissionUtils.requestPermission(
                    this,
                    MediaPermissionCallback(this),
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        (binding as ActivityMediaBinding).ivBack.setOnClickListener {
            finish()
        }
        (binding as ActivityMediaBinding).ivSave.setOnClickListener {
            // Set after the branch above, so this is the listener ivSave ends up with, including
            // when the list is empty.
            CJPermissionUtils.requestPermission(
                this,
                MediaPermissionCallback(this),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun getThemeResId(): Int = 2131099692

    /**
     * Returning false selects the non-light status bar style for this dark preview screen.
     */
    override fun isLightStatusBar(): Boolean = false

    override fun isNotDramaHandle(): Boolean = false

    /**
     * Holds the activity so that permission results can reach its view model, list and pager.
     */
    class MediaPermissionCallback(private val activity: MediaActivity) : CJPermissionCallback {
        /**
         * Only permanently denied permissions produce a toast; ordinary denial is ignored in
         * onDenied.
         */
        override fun hasAlwaysDeniedPermission(permissions: List<String>) {
            ViewUtils.showToast("请打开存储权限")
        }

        /**
         * The item is picked by the pager's currentItem at the moment each LiveData value arrives,
         * not when the button was tapped. The observer is bound to the activity's lifecycle, and
         * the emitted value is not checked before the download starts.
         */
        override fun onGranted(permissions: List<String>) {
            //保存
            activity.mediaViewModel.checkMaterialDownload(
                arrayListOf(
                    activity.mediaList[(activity.binding as ActivityMediaBinding).viewPager.currentItem]
                )
            ).observe(activity) { isSave ->
                activity.getSaveDialog().show()
                // 1 is the number of items being saved, since only the current page is downloaded.
                activity.getSaveDialog().showInitialProgress(1)
                // The second argument is true for videos (type not 0), and MediaUiCallback reports
                // progress and results back to this activity.
                MediaFiles.downloadBitmap(
                    activity.mediaList[(activity.binding as ActivityMediaBinding).viewPager.currentItem].fileAddress,
                    activity.mediaList[(activity.binding as ActivityMediaBinding).viewPager.currentItem].type != 0,
                    MediaUiCallback(activity)
                )
            }
        }

        override fun onDenied(permissions: List<String>) {
        }
    }

    /**
     * Public access to the private lazy dialog; the first call creates it.
     */
    fun getSaveDialog(): ProgressBaseDialog = saveDialog
    /**
     * 显示保存结果提示
     */
    @SuppressLint("SetTextI18n")
    fun showSaveResultToast(resultType: Int, total: Int) {
        val toastLayout = LayoutInflater.from(this).inflate(2131558805, null)

        val iconView = toastLayout.findViewById<ImageView>(R.id.close_image)
        val mainText = toastLayout.findViewById<TextView>(R.id.tv_status)
        val subText = toastLayout.findViewById<TextView>(R.id.tv_reason)

        // 根据不同的结果类型设置不同的显示效果
        when {
            resultType == total -> {
                iconView.setImageResource(2131689669)
                mainText.text = "保存成功"
                subText.text = "已保存至相册"

            }

            resultType < total -> {
                iconView.setImageResource(2131689597)
                mainText.text = "保存失败"
                if (resultType > 0) {
                    mainText.text = "保存出错"
                    subText.text = "${total - resultType}个素材失败\n${resultType}个素材成功"
                }
            }
        }

        CJToast.toastCustomView(this, toastLayout)
    }

    override fun onDestroy() {
        if (shouldRefreshOnDestroy) {
            // Posted before super.onDestroy so that listeners hear of the change while this
            // activity is closing.
            LiveEventBus.get<Any?>("refresh").post(true)
        }
        super.onDestroy()
    }

    // 加载布局并检查所需子视图是否存在
    override fun getViewBinding(): ActivityMediaBinding
        {
            val root = layoutInflater.inflate(2131558452, null, false)
            // missingId tracks the id under check so the exception names the first absent view;
            // all four views found are passed to ActivityMediaBinding.
            var missingId = 2131362310
            val ivBack = ViewUtils.findChildView(2131362310, root) as ImageView?
            if (ivBack != null) {
                missingId = 2131362321
                val ivSave = ViewUtils.findChildView(2131362321, root) as ImageView?
                if (ivSave != null) {
                    missingId = 2131363154
                    val tvIndicator = ViewUtils.findChildView(2131363154, root) as TextView?
                    if (tvIndicator != null) {
                        missingId = 2131363389
                        val viewPager = ViewUtils.findChildView(2131363389, root) as ViewPager2?
                        if (viewPager != null) {
                            return ActivityMediaBinding(root as ConstraintLayout, ivBack, ivSave, tvIndicator, viewPager)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }

    companion object{
         const val DEFAULT_FLAG = 0
    }
}
