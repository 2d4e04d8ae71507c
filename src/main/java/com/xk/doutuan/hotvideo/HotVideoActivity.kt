/*
 * Plays the video described by the VideoInfo passed in the intent and shows its title, text and
 * product panel, finishing at once when that extra is missing. initViews wires the views and fills
 * the panel by product count. The first onResume loads and prepares the source, onPause and
 * onResume keep a user pause across the lifecycle, and onDestroy releases the player. openGoods
 * opens the authorization dialog directly for one product, or a product list otherwise, and an
 * authorization sends the product to cartService. The nested handler classes reach back into the
 * activity for its view models and the current goodsDialog.
 */
package com.xk.doutuan.hotvideo

import app.circle.source.SwitchObserver
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.auth.viewmodel.AuthViewModel
import circle.WalletClickListener
import app.click2.ClickDispatcher
import app.click2.ClickHandler
import app.click2.ClickRouter
import com.drareto.videoplayer.CJVideoView
import com.cj.common.extention.load
import com.cj.common.tools.CJToast
import com.cj.common.tools.DispatchRunnable2
import com.cj.common.tools.SwitchTask
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CjCornerType
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.App
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.home.entity.VideoInfo
import binding.HotVideoBinding
import app.dialog.AuthAccountDialog
import app.dialog.DispatchClickListener
import app.dialog.GoodsListDialog
import app.dialog.StatusDialog
import app.core.MediaFiles
import goods.GoodsViewModel
import hotvideo.ActivityClickListener
import app.hotvideo.HotVideoCallback
import app.hotvideo.DownloadProgressListener
import hotvideo.RunActionObserver
import app.ui.network.ScreenChangeObserver
import utils.ViewUtils
import player.VideoPlayerController
import hotvideo.viewmodel.HotVideoViewModel
import hotvideo.viewmodel.VerifyVideoContinuation

class HotVideoActivity : DCBaseActivity<HotVideoBinding>(), SeekBar.OnSeekBarChangeListener {
    /**
     * Set from the intent in initViews; later code asserts it non-null with !!.
     */
    var videoInfo: VideoInfo? = null
    /**
     * Holds the dialog most recently made by showGoodsDialog, so the result handlers can refresh
     * or dismiss it; null until the first call.
     */
    private var goodsDialog: AuthAccountDialog? = null
    var videoDuration = 0
    /** Download state: 0 none, 1 downloading, 2 saved, 3 failed. */
    var seekTarget = 0
    /**
     * Created on first access through obtainViewModel; the cart handlers below show and hide
     * loading on this same instance.
     */
    private val cartService by lazy { obtainViewModel(GoodsViewModel::class.java) }
    /**
     * Used by runWithAuth for the verification request and its loading state.
     */
    val dataViewModel by lazy { obtainViewModel(HotVideoViewModel::class.java) }
    /**
     * Carries the loading state cleared by HideLoadingOnError and DismissDialogOnResult.
     */
    val authViewModel by lazy { obtainViewModel(AuthViewModel::class.java) }
    /**
     * Built on first use; DismissPopupAction dismisses it.
     */
    val popup by lazy { StatusDialog(this) }

    override fun getThemeResId(): Int = 2131099692

    override fun isNotDramaHandle(): Boolean {
        return false
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    // Inflates the layout and binds its views; fails with the resource name of the first missing view.
    override fun getViewBinding(): HotVideoBinding {
        // Inflated with no parent and not attached, so the root's layout params are not resolved
        // against a container here.
        val view = layoutInflater.inflate(2131558443, null, false)
        // missingId always names the view about to be checked, so an early exit reports the right
        // one; it starts at the first id checked.
        var missingId = com.cj.common.R.id.content
        // return@bind leaves only this block and falls through to the throw, while the return of
        // the binding inside it returns from getViewBinding, because run is inline.
        run bind@{
            if (ViewUtils.findChildViewById(com.cj.common.R.id.content, view) as LinearLayout? == null) return@bind
            missingId = 2131362091
            // Each step sets missingId before its lookup; swapping the two lines would blame the
            // previous view. The lookups only check presence, and bind is given the root view.
            val tvLabel = ViewUtils.findChildViewById(2131362091, view) as TextView? ?: return@bind
            missingId = 2131362302
            val ivBack = ViewUtils.findChildViewById(2131362302, view) as ImageView? ?: return@bind
            missingId = 2131362328
            val ivGoods1 = ViewUtils.findChildViewById(2131362328, view) as ImageView? ?: return@bind
            missingId = 2131362329
            val ivGoods2 = ViewUtils.findChildViewById(2131362329, view) as ImageView? ?: return@bind
            missingId = 2131362331
            val ivGoods3 = ViewUtils.findChildViewById(2131362331, view) as ImageView? ?: return@bind
            missingId = 2131362332
            val vGoodsMore = ViewUtils.findChildViewById<View>(2131362332, view) ?: return@bind
            missingId = 2131362384
            val ivPlay = ViewUtils.findChildViewById(2131362384, view) as ImageView? ?: return@bind
            missingId = 2131362472
            val llEarn = ViewUtils.findChildViewById(2131362472, view) as LinearLayout? ?: return@bind
            missingId = 2131362486
            val llGoodsCount = ViewUtils.findChildViewById(2131362486, view) as LinearLayout? ?: return@bind
            missingId = 2131362487
            val clGoods = ViewUtils.findChildViewById(2131362487, view) as ConstraintLayout? ?: return@bind
            missingId = 2131362833
            val seekBar = ViewUtils.findChildViewById(2131362833, view) as SeekBar? ?: return@bind
            missingId = 2131363074
            val tvGoodsEntry = ViewUtils.findChildViewById(2131363074, view) as TextView? ?: return@bind
            missingId = 2131363104
            val tvContent = ViewUtils.findChildViewById(2131363104, view) as TextView? ?: return@bind
            missingId = 2131363107
            val tvContentMore = ViewUtils.findChildViewById(2131363107, view) as TextView? ?: return@bind
            missingId = 2131363111
            val tvExtra = ViewUtils.findChildViewById(2131363111, view) as TextView? ?: return@bind
            missingId = 2131363115
            val tvOperate = ViewUtils.findChildViewById(2131363115, view) as TextView? ?: return@bind
            missingId = 2131363118
            val tvEarn = ViewUtils.findChildViewById(2131363118, view) as CJBoldTextView? ?: return@bind
            missingId = 2131363162
            val tvPrice = ViewUtils.findChildViewById(2131363162, view) as TextView? ?: return@bind
            missingId = 2131363163
            val tvPriceTag = ViewUtils.findChildViewById(2131363163, view) as TextView? ?: return@bind
            missingId = 2131363164
            val tvGoodsTitle = ViewUtils.findChildViewById(2131363164, view) as TextView? ?: return@bind
            missingId = 2131363166
            val tvGoodsCount = ViewUtils.findChildViewById(2131363166, view) as TextView? ?: return@bind
            missingId = com.bytedance.sdk.open.aweme.R.id.tv_title
            val tvTitle = ViewUtils.findChildViewById(com.bytedance.sdk.open.aweme.R.id.tv_title, view) as TextView?
                ?: return@bind
            missingId = 2131363354
            val videoView = ViewUtils.findChildViewById(2131363354, view) as CJVideoView? ?: return@bind
            // Reached only when every lookup above found its view.
            return HotVideoBinding.bind(view)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Null when the intent has no video_info extra, which ends the screen below.
        videoInfo = intent.getParcelableExtra("video_info")
        // Registered before the null check, so the observer is tied to this activity's lifecycle
        // even when it finishes at once.
        LiveEventBus.get<Any?>("detail_dy_auth_code")
            .observe(this, ScreenChangeObserver(4, this))
        if (videoInfo == null) {
            finish()
            return
        }

        val clickBinding = binding as HotVideoBinding
        clickBinding.seekBar.setOnSeekBarChangeListener(this)
        // playButton's listener also receives the binding, unlike the other listeners.
        clickBinding.playButton.setOnClickListener(WalletClickListener(1, this, clickBinding))

        clickBinding.videoView.setOnClickListener(ClickRouter(18, this))
        clickBinding.tvGoodsEntry.setOnClickListener(ClickDispatcher(20, this))

        clickBinding.clGoods.setOnClickListener(DispatchClickListener(this, 15))
        clickBinding.tvContentMore.setOnClickListener(ClickHandler(16, this))
        clickBinding.tvOperate.setOnClickListener(ActivityClickListener(this, 1))


        // Configured and attached here, but no source is loaded until the first onResume.
        player.autoPlay = true
        player.attach(this, clickBinding.videoView)
        player.setLooping(false)

        val viewBinding = binding as HotVideoBinding
        val videoInfo1 = videoInfo!!
        // With no products, the entry text, goods panel and earn row are hidden and no thumbnail
        // is loaded.
        if (videoInfo1.productList == null || videoInfo1.productList!!.isEmpty()) {
            viewBinding.tvGoodsEntry.visibility = View.GONE
            viewBinding.clGoods.visibility = View.GONE
            viewBinding.llEarn.visibility = View.GONE
        } else {
            // The first cover always fills ivGoods1 once there is at least one product, using the
            // same 6f and CjCornerType.ALL arguments as the other thumbnails.
            viewBinding.ivGoods1.load(
                videoInfo1.productList!![0].cover,
                6f,
                CjCornerType.ALL
            )
            val earnContent = videoInfo1.earnContent
            val floatBalanceType = viewBinding.llEarn
            // The earn row is shown only when earnContent has text, and then uses the font loaded
            // from assets.
            if (earnContent.isNullOrEmpty()) {
                floatBalanceType.visibility = View.GONE
            } else {
                val fontFace = Typeface.createFromAsset(
                    App.getContext().assets,
                    "Alibaba-PuHuiTi-Medium.ttf"
                )
                viewBinding.tvEarn.typeface = fontFace
                viewBinding.tvEarn.text = videoInfo1.earnContent
                floatBalanceType.visibility = View.VISIBLE
            }
            val count = videoInfo1.productList!!.size
            // count is at least 1 here, since the empty case took the other branch, so else means
            // three or more. Example: 5 products show three thumbnails and the count "5"; 1
            // product shows its title and price instead.
            when (count) {
                1 -> {
                    // INVISIBLE keeps the space of the unused thumbnails, whereas the two-product
                    // case uses GONE.
                    viewBinding.ivGoods2.visibility = View.INVISIBLE
                    viewBinding.ivGoods3.visibility = View.INVISIBLE
                    viewBinding.vGoodsMore.visibility = View.INVISIBLE
                    viewBinding.tvGoodsTitle.visibility = View.VISIBLE
                    viewBinding.tvPriceTag.visibility = View.VISIBLE
                    viewBinding.tvPrice.visibility = View.VISIBLE
                    viewBinding.llGoodsCount.visibility = View.GONE
                    viewBinding.tvGoodsTitle.text = videoInfo1.productList!![0].title
                    // Joins the fee's string form as is, with no formatting; a fee printing as
                    // 12.5 gives "¥12.5".
                    viewBinding.tvPrice.text = "¥" + videoInfo1.productList!![0].kolCosFee
                    val fontFace = Typeface.createFromAsset(
                        App.getContext().assets,
                        "Alibaba-PuHuiTi-Medium.ttf"
                    )
                    viewBinding.tvPrice.typeface = fontFace
                }
                2 -> {
                    viewBinding.ivGoods2.visibility = View.VISIBLE
                    viewBinding.ivGoods3.visibility = View.GONE
                    viewBinding.vGoodsMore.visibility = View.GONE
                    viewBinding.tvGoodsTitle.visibility = View.GONE
                    viewBinding.tvPriceTag.visibility = View.GONE
                    viewBinding.tvPrice.visibility = View.GONE
                    viewBinding.llGoodsCount.visibility = View.GONE
                    viewBinding.ivGoods2.load(
                        videoInfo1.productList!![1].cover,
                        6f,
                        CjCornerType.ALL
                    )
                }
                else -> {
                    viewBinding.ivGoods2.visibility = View.VISIBLE
                    viewBinding.ivGoods3.visibility = View.VISIBLE
                    viewBinding.vGoodsMore.visibility = View.VISIBLE
                    viewBinding.tvGoodsTitle.visibility = View.VISIBLE
                    viewBinding.tvPriceTag.visibility = View.GONE
                    viewBinding.tvPrice.visibility = View.GONE
                    viewBinding.llGoodsCount.visibility = View.VISIBLE
                    // Shows the full count, while only the first three covers are loaded.
                    viewBinding.tvGoodsCount.text = videoInfo1.productList!!.size.toString()
                    viewBinding.ivGoods2.load(
                        videoInfo1.productList!![1].cover,
                        6f,
                        CjCornerType.ALL
                    )
                    viewBinding.ivGoods3.load(
                        videoInfo1.productList!![2].cover,
                        6f,
                        CjCornerType.ALL
                    )
                }
            }
        }

        val content = videoInfo1.content
        // Empty content hides only the expand button; tvContent is still set below, to the null or
        // empty value.
        if (content.isNullOrEmpty()) {
            viewBinding.tvContentMore.visibility = View.GONE
        }
        viewBinding.ivBack.setOnClickListener(ActivityClickListener(this, 0))

        viewBinding.tvTitle.text = videoInfo1.title
        viewBinding.tvContent.text = videoInfo1.content
    }

    /**
     * Created at construction, so it exists before initViews runs even though it is declared after
     * it.
     */
    val player = VideoPlayerController()
    /**
     * True until the first onResume, which loads and prepares the source once.
     */
    private var firstResume = true

    // Set when the video was not playing at pause time, so it is not resumed automatically.
    private var wasPaused = false;
    /**
     * runOnUiThread moves each reaction onto the main thread, running it at once when already
     * there. onStart and onFailed post the same DispatchRunnable2 action, onDownloaded posts a
     * SwitchTask, and progress is ignored.
     */
    val playerCallback: MediaFiles.DownloadListener = object : MediaFiles.DownloadListener {
        override fun onStart() {
            runOnUiThread(DispatchRunnable2(5, this@HotVideoActivity))
        }

        override fun onProgress(progress: Int) {
        }

        override fun onDownloaded(status: Int, file: String?, fromNet: Boolean) {
            runOnUiThread(SwitchTask(7, this@HotVideoActivity))
        }

        override fun onFailed() {
            runOnUiThread(DispatchRunnable2(5, this@HotVideoActivity))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release(true)
    }

    override fun onPause() {
        super.onPause()
        // Read before pause() so it reflects the state the user left. Example: a playing video
        // gives false and resumes on return; a video the user paused gives true and stays paused.
        wasPaused = !player.isPlaying
        player.pause()
    }

    override fun onResume() {
        super.onResume();
        // The source loads only on the first resume; address is asserted non-null, so a VideoInfo
        // without one throws here.
        if (firstResume) {
            firstResume = false;
            val videoInfo = videoInfo!!
            player.load(videoInfo.address!!, false)
            player.prepare()
            // The callback is set after prepare(), on the same first resume.
            player.setCallback(DownloadProgressListener(this))
        }
        // wasPaused starts false, so the first resume always calls play().
        if (!wasPaused) {
            player.play()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Integer division truncates: progress 65432 gives 65. This local shadows the seekTarget
        // property, which stays unchanged, and seekBar is asserted non-null.
        val seekTarget = seekBar!!.progress / 1000
        player.seekTo(seekTarget)
    }

    fun showGoodsDialog(productId: String) {
        // Each call replaces goodsDialog with a new dialog; the previous one is not dismissed
        // here.
        goodsDialog = AuthAccountDialog(this, productId)
        goodsDialog!!.show()
        // refresh and the listener are applied after show(), to the instance just stored.
        goodsDialog?.refresh()
        goodsDialog?.listener = object : AuthAccountDialog.OnAccountAuthorizeListener {
            override fun onAuthorize(
                code: String?,
                openId: String?,
                token: String?,
                productId: String
            ) {
                // The handlers passed below hide this loading: CartErrorHandler on error,
                // CartSuccessHandler through SwitchObserver.
                cartService.showLoading()
                // code, openId and token are asserted non-null, so a null from the dialog throws
                // before any request is made.
                cartService.addProductToStore(
                    code!!,
                    openId!!,
                    token!!,
                    productId,
                    CartErrorHandler(this@HotVideoActivity)
                )
                    .observe(
                        this@HotVideoActivity,
                        SwitchObserver(17, CartSuccessHandler(this@HotVideoActivity))
                    )
            }
        }
    }

    fun runWithAuth(callback: () -> Unit) {
        // Without a VideoInfo, a short toast is shown and callback does not run.
        if (videoInfo == null) {
            CJToast.toastShortCenter(this, "请稍等")
            return
        }
        // The lambda given to apiRequest hides the loading shown here; callback is handed to
        // RunActionObserver with the request's LiveData.
        dataViewModel.showLoading()
        val viewModel = dataViewModel
        val id = videoInfo!!.id
        viewModel.apiRequest(VerifyVideoContinuation(viewModel, id, null)) { dataViewModel.hideLoading() }
            .observe(this, RunActionObserver(this, callback, 0))
    }

    /**
     * Hides the auth view model's loading and ignores the error.
     */
    class HideLoadingOnError(private val activity: HotVideoActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            activity.authViewModel.hideLoading()
        }
    }

    /**
     * Hides the auth loading and refreshes the current goods dialog, if any; the result string is
     * not read.
     */
    class DismissDialogOnResult(private val activity: HotVideoActivity) : (String?) -> Unit {
        override fun invoke(result: String?) {
            activity.authViewModel.hideLoading()
            if (activity.goodsDialog != null) {
                activity.goodsDialog!!.refresh()
            }
        }
    }

    /**
     * Clears the cart loading on failure and leaves the goods dialog open.
     */
    class CartErrorHandler(private val activity: HotVideoActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            activity.cartService.hideLoading()
        }
    }

    /**
     * Hides the cart loading, closes the current goods dialog if there is one, and shows a success
     * toast; the result string is not read.
     */
    class CartSuccessHandler(private val activity: HotVideoActivity) : (String?) -> Unit {
        override fun invoke(result: String?) {
            activity.cartService.hideLoading()
            if (activity.goodsDialog != null) {
                activity.goodsDialog!!.dismiss()
            }
            ViewUtils.showToast("商品添加账号橱窗成功")
        }
    }

    /**
     * One product opens the authorization dialog directly, and nothing happens if its id is null;
     * two or more go through GoodsListDialog with a HotVideoCallback.
     */
    fun openGoods() {
        val videoInfo1 = videoInfo!!
        if (videoInfo1.productList == null || videoInfo1.productList!!.isEmpty()) {
            return
        }
        if (videoInfo1.productList!!.size == 1) {
            videoInfo1.productList!![0].id?.let { showGoodsDialog(it) }
            return
        }
        GoodsListDialog(this, videoInfo1.productList!!, HotVideoCallback(this)).show()
    }

    /**
     * Truncates to whole seconds and adds an hours field only when it is nonzero. Example: 3725000
     * gives 3725 s and "01:02:05"; 125000 gives "02:05". Hours are not capped at two digits.
     */
    fun formatTime(ms: Int): String {
        val remain = ms / 1000
        val hours = remain / 3600
        val minutes = remain % 3600 / 60
        val seconds = remain % 60
        return if (hours != 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    companion object {
        const val UNUSED_INDEX = 0
    }
}
