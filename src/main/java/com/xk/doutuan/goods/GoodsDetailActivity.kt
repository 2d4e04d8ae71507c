/*
 * Loads the product by the intent's id, takes manageId from the first sample video that has one,
 * and binds the page through GoodsDetailBinder. handleResourceSelected asks for a module's clip
 * rules by type, with type 0 taking the picture path. After storage permission, fetchFiles turns
 * the module's files into a job list and fetchNext downloads them strictly one after another. Each
 * finished file posts a task to the UI thread, and the final step picks an error, picture or video
 * task from the success count. The nested handler classes call back into the activity's view
 * models and dialogs.
 */
package com.xk.doutuan.goods

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.adapter.VideoItemBinder
import app.auth.viewmodel.AuthViewModel
import app.core.MediaFiles
import app.dialog.AuthAccountDialog
import app.dialog.ConfirmDialog2
import app.dialog.GoodsDetailDialog
import app.dialog.ImageActionDialog
import app.dialog.ProgressBaseDialog
import app.dialog.StatusDialog
import app.dialog.UsageLimitDialog
import app.goods.adapter.ModuleInfoAdapter
import app.goods.detail.ActivityIdObserver
import app.goods.detail.ClipRulesSubmitHandler
import app.goods.detail.DismissRulesAndQueryTask
import app.goods.detail.GoodsDetailBinder
import app.goods.detail.LoadAttributeDetailTask
import app.goods.detail.LoadClipDetailTask
import app.goods.detail.LoadErrorHandler
import app.goods.detail.LoadUrlInfoTask
import app.goods.detail.LogAndDismissRulesTask
import app.goods.detail.ShowNetworkErrorTask
import app.goods.detail.VideoClipRulesHandler
import app.main.common.CommonViewModel
import app.ui.network.ScreenChangeObserver
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.permission.CJPermissionCallback
import com.cj.common.permission.CJPermissionMgr
import com.cj.common.tools.CJToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.databinding.ActivityGoodsDetailBinding
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.xk.doutuan.goods.entity.ModuleInfo
import com.xk.doutuan.source.activity.JoinVideoActivityV2
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import com.xk.doutuan.source.model.UrlInfo
import com.xk.doutuan.source.model.VideoClipRules
import goods.GoodsViewModel
import kotlin.jvm.internal.Ref
import source.viewmodel2.SourceViewModel
import utils.ViewUtils

/**
 * Product detail (route /app/goods_detail, extra "id"): banner, prices, sample videos and the
 * material modules of the product. A module is unlocked with points (or a points package), its
 * clip rules downloaded, and the picture puzzle or video join editor opened with them.
 */
class GoodsDetailActivity : DCBaseActivity<ActivityGoodsDetailBinding>() {

    companion object {
        const val DEFAULT_CODE = 0

        /** Opens the editor for the downloaded rules: pictures go to the puzzle, videos to the join. */
        @JvmStatic
        fun startEditActivity(activity: GoodsDetailActivity, rules: VideoClipRules, isPicture: Boolean) {
            activity.viewModel.hideLoading()
            val intent = Intent(
                activity,
                if (isPicture) PuzzlePreviewActivity::class.java else JoinVideoActivityV2::class.java
            )
            intent.putExtra("synthetic_rules", rules)
            // The editor gets whatever moduleId and manageId hold now: moduleId is set by
            // handleResourceSelected, and manageId by the detail load.
            intent.putExtra("detailIds", activity.detailIds.toString())
            intent.putExtra("moduleId", activity.moduleId)
            intent.putExtra("managerId", activity.manageId)
            activity.startActivity(intent)
        }
    }

    /**
     * goodsId comes from the intent. manageId starts empty and is the id the module list is
     * requested with, so a module load before the detail arrives asks with an empty id.
     */
    var goodsId = ""
    var productId = ""
    var manageId = ""
    var moduleId = ""

    val viewModel: GoodsViewModel by lazy { obtainViewModel(GoodsViewModel::class.java) }
    /** Material calls: allocation, sample download, download records. */
    val payDialog: SourceViewModel by lazy { obtainViewModel(SourceViewModel::class.java) }
    /** Douyin authorization of the account the product goes to. */
    val detailRepo: AuthViewModel by lazy { obtainViewModel(AuthViewModel::class.java) }
    val chatService: Lazy<CommonViewModel> = lazy { obtainViewModel(CommonViewModel::class.java) }

    var pendingCallback: AuthAccountDialog? = null
    internal val videoDialog: Lazy<UsageLimitDialog> = lazy { UsageLimitDialog(this) }
    val sharePosterDialog: Lazy<GoodsDetailDialog> = lazy { GoodsDetailDialog(this) }
    val tipDialog: Lazy<ImageActionDialog> = lazy { ImageActionDialog(this) }
    val pageDialog: Lazy<ConfirmDialog2> = lazy { ConfirmDialog2(this) }
    val downloadDialog: StatusDialog by lazy { StatusDialog(this) }
    val shareDialog: ProgressBaseDialog by lazy { ProgressBaseDialog(this) }

    val typeface: Typeface by lazy { Typeface.createFromAsset(assets, "Alibaba-PuHuiTi-Medium.ttf") }
    val progressHelper = VideoItemBinder()
    val moduleAdapter = ModuleInfoAdapter()

    /** Files of the chosen video module: voice, cover, one segment per clip. */
    @JvmField
    val urlInfoList = ArrayList<UrlInfo>()
    /**
     * Passed to the editor through toString, so it carries whatever was appended before
     * startEditActivity runs.
     */
    val detailIds = StringBuilder()
    /** Files of the chosen picture module. */
    @JvmField
    var resourceCount = 0
    /** Files fetched in the last save, reported with markDownloadTotal. */
    @JvmField
    var downloadedBytes = 0L
    /** Batch id of the last save: user id and time. */
    @JvmField
    var userTimestamp = ""

    /** PayActivity: a bought package may unlock the module, so the modules reload. */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { loadProductDetail() }

    override fun getViewBinding() = ActivityGoodsDetailBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        goodsId = intent.getStringExtra("id") ?: ""
        binding.ivBack.setOnClickListener { finish() }
        LiveEventBus.get<Any?>("detail_dy_auth_code").observe(this, ScreenChangeObserver(2, this))
        viewModel.showLoading()
        // The loading shown above is hidden in the success callback; on failure LoadErrorHandler
        // receives the activity.
        viewModel.apiRequest({ viewModel.apiService.getGoodDetail(goodsId) }, LoadErrorHandler(this))
            .observe(this, ActivityIdObserver(1) { info: Any? ->
                viewModel.hideLoading()
                val detail = info as GoodsDetailInfo?
                detail?.simpleVideoList?.firstOrNull { !it.manageId.isNullOrEmpty() }?.let { manageId = it.manageId!! }
                GoodsDetailBinder(this).invoke(detail)
            })
    }

    /** (Re)loads the material modules of the product, with their pay state. */
    fun loadProductDetail() {
        // Uses manageId as it is at call time; the reply goes straight to the adapter, null
        // included.
        viewModel.apiRequest({ viewModel.apiService.getModuleList(manageId) }, LoadErrorHandler(this))
            .observe(this, ActivityIdObserver(2) { list: Any? ->
                moduleAdapter.setList(list as List<ModuleInfo>?)
            })
    }

    /** Gets the clip rules of a module the user may use, then fetches its files. */
    fun handleResourceSelected(type: Int, manageId: String, moduleId: String, imgUrlPath: String, voiceUrlPath: String) {
        this.moduleId = moduleId
        // Reset on every selection, before the rules arrive.
        resourceCount = 0
        // Type 0 is the picture module: its rules come from the picture endpoint and go to
        // VideoClipRulesHandler. Any other type uses the video endpoint and
        // ClipRulesSubmitHandler, which also gets the image and voice urls.
        val request = if (type == 0) {
            viewModel.apiRequest({ viewModel.apiService.getPicRegulationModule(type.toString(), moduleId, "") }, LoadErrorHandler(this))
        } else {
            viewModel.apiRequest({ viewModel.apiService.getRegulationModule(type.toString(), moduleId, "") }, LoadErrorHandler(this))
        }
        val handler: (VideoClipRules?) -> Unit =
            if (type == 0) VideoClipRulesHandler(this) else ClipRulesSubmitHandler(this, imgUrlPath, voiceUrlPath)
        request.observe(this, ActivityIdObserver(3) { rules: Any? -> handler(rules as VideoClipRules?) })
    }

    /** null when the address or type is missing; detailId is the material recorded as downloaded. */
    fun buildUrlInfo(address: String?, type: Int?, detailId: String?): UrlInfo? {
        // An empty address or a null type gives null, so the file is left out; every kept file
        // asks for an allocation of 1.
        if (address.isNullOrEmpty() || type == null) return null
        return UrlInfo(address, type).apply {
            materialId = detailId
            allocateNumber = 1
        }
    }

    fun checkPermissionAndSave(rules: VideoClipRules, isPicture: Boolean) {
        // Both storage permissions are requested together. A denial only hides the loading; a
        // permanent denial also shows a toast.
        CJPermissionMgr.requstPermissions(
            this,
            arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
            object : CJPermissionCallback {
                override fun onGranted(permissions: List<String>) = fetchFiles(rules, isPicture)

                override fun onDenied(permissions: List<String>) = viewModel.hideLoading()

                override fun hasAlwaysDeniedPermission(permissions: List<String>) {
                    viewModel.hideLoading()
                    ViewUtils.showToast("请打开存储权限")
                }
            })
    }

    /** Fetches the module's files one after another, then records the batch and opens the editor. */
    private fun fetchFiles(rules: VideoClipRules, isPicture: Boolean) {
        viewModel.hideLoading()
        // User id "u1" at time 123456 gives "u1123456"; with no stored user id, only the time
        // remains.
        userTimestamp = (MMkvUtil.get("user_id", "") as String) + System.currentTimeMillis()
        // (url, media type, file found) per file; the picture module's attributes of type 2 are stickers
        val jobs = ArrayList<Triple<String, Int, (String?, Ref.IntRef) -> Runnable>>()
        if (isPicture) {
            // Picture module: each detail adds its segment files, then its sticker attributes
            // (type 2). A missing address becomes an empty url rather than being skipped.
            rules.editDetaillist?.forEach { detail ->
                detail.segmentList?.forEach { segment ->
                    jobs.add(Triple(segment.fileAddress ?: "", 0) { path, count ->
                        segment.localFileAddress = path
                        LoadClipDetailTask(this, count, segment, path != null)
                    })
                }
                detail.attributeVoList?.filter { it.type == 2 }?.forEach { attr ->
                    jobs.add(Triple(attr.paperAddress ?: "", 0) { path, count ->
                        attr.localPaperAddress = path
                        LoadAttributeDetailTask(this, count, attr, path != null)
                    })
                }
            }
        } else {
            // Video module: one job per urlInfoList entry, keeping its list position for the task.
            urlInfoList.forEachIndexed { position, info ->
                jobs.add(Triple(info.fileAddress, info.type) { path, count ->
                    placeLocalFile(rules, info, path)
                    LoadUrlInfoTask(this, count, position, path != null)
                })
            }
        }
        shareDialog.show()
        // The dialog is sized by the job count, which is also the total the success count is
        // measured against.
        shareDialog.showInitialProgress(jobs.size)
        fetchNext(rules, isPicture, jobs, 0, Ref.IntRef())
    }

    private fun fetchNext(
        rules: VideoClipRules, isPicture: Boolean,
        jobs: List<Triple<String, Int, (String?, Ref.IntRef) -> Runnable>>, index: Int, count: Ref.IntRef
    ) {
        // All jobs are done and count holds the successes. Any failure, say 4 of 5, posts the
        // network-error task; otherwise the picture or video finishing task runs, the video one
        // getting the last job's index.
        if (index >= jobs.size) {
            downloadedBytes = count.element.toLong()
            runOnUiThread(
                when {
                    count.element < jobs.size -> ShowNetworkErrorTask(this, count, if (isPicture) 0 else 1)
                    isPicture -> DismissRulesAndQueryTask(this, rules, true)
                    else -> LogAndDismissRulesTask(index - 1, this, rules, false)
                }
            )
            return
        }
        val (url, type, done) = jobs[index]
        // The next download is started only from this one's callback, so files are fetched in list
        // order, one at a time.
        MediaFiles.fetchMedia(url, type, object : MediaFiles.DownloadListener {
            override fun onStart() {}

            override fun onProgress(progress: Int) {}

            override fun onDownloaded(type: Int, path: String, saved: Boolean) {
                // The task receives the shared counter itself, not a copy, so it reads the value
                // at the moment it runs.
                count.element++
                runOnUiThread(done(path, count))
                fetchNext(rules, isPicture, jobs, index + 1, count)
            }

            override fun onFailed() {
                // A failure still runs the job's step with a null path, then moves on; the file is
                // never retried.
                runOnUiThread(done(null, count))
                fetchNext(rules, isPicture, jobs, index + 1, count)
            }
        })
    }

    /** Puts a fetched video module file where the join editor reads it. */
    private fun placeLocalFile(rules: VideoClipRules, info: UrlInfo, path: String?) {
        // A file is matched by url: first the voice, then the cover, then the first detail not yet
        // claimed (empty originUrl) with a segment of this url. Setting originUrl claims that
        // detail, so two files with the same segment url fill two different details in order.
        val cover = rules.cover
        when {
            info.fileAddress == rules.voiceAddress -> rules.voiceAddressLocal = path
            cover != null && info.fileAddress == cover.fileAddress -> cover.fileAddressLocal = path
            else -> rules.editDetaillist?.firstOrNull { d -> d.originUrl.isEmpty() && d.segmentList?.any { it.fileAddress == info.fileAddress } == true }?.let {
                it.segmentFileAddressLocal = path
                it.segmentFileType = info.type
                it.originUrl = info.fileAddress
            }
        }
    }

    /**
     * With success 3 and total 5 the toast reports 2 failed and 3 succeeded; success at or above
     * total gives the single saved message.
     */
    fun showSaveResult(success: Int, total: Int) {
        CJToast.toastShortCenter(
            this,
            if (success >= total) "已保存" else "${total - success}个素材失败\n${success}个素材成功"
        )
    }

    fun showPayResult(success: Boolean) {
        viewModel.hideLoading()
        CJToast.toastShortCenter(this, if (success) "兑换成功" else "兑换失败")
    }

    /** Material allocated to the account: reload the modules and close the limit dialog. */
    class ChangeInfoHandler(private val activity: GoodsDetailActivity) : (String?) -> Unit {
        /**
         * The modules reload first, then the limit dialog closes; reading value creates that
         * dialog if it was never shown.
         */
        override fun invoke(result: String?) {
            activity.loadProductDetail()
            activity.videoDialog.value.dismiss()
        }
    }

    class AuthErrorHandler(private val activity: GoodsDetailActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // An authorization error only hides the loading; nothing else is shown.
            activity.detailRepo.hideLoading()
        }
    }

    /** Account authorized: the account dialog lists it now. */
    class AuthResultHandler(private val activity: GoodsDetailActivity) : (String?) -> Unit {
        override fun invoke(result: String?) {
            activity.detailRepo.hideLoading()
            // Does nothing when no account dialog is pending.
            activity.pendingCallback?.refresh()
        }
    }
}
