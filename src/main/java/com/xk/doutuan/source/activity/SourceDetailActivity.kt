/*
 * Shows one material's detail: a product banner, a horizontal strip of video items and a vertical
 * module list whose selections drive the download button, and it saves the selected items in
 * sequence. initViews sizes the title bar below the status bar, configures the banner and both
 * lists, then calls loadMaterialDetail and observes the "refresh" event-bus key.
 * loadMaterialDetail rebuilds the module list, resets the selection and fills the views from the
 * view model's result. downloadItem walks selectedUrls by index, one item per call, and carries a
 * shared success counter into UI-thread tasks. showSaveResult turns a success count and a total
 * into a custom toast.
 */
package com.xk.doutuan.source.activity

import app.adapter.BannerItemBinder
import app.adapter.TemplateBinder
import app.adapter.VideoItemBinder
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import binding.SourceDetailBinding
import app.ui.callback.BannerPageChangeListener
import app.ui.callback.SourceDetailBackListener
import app.ui.callback.SourceDetailSaveTask
import app.callbacks.MultiActionListener
import app.callbacks.MultiEventListener
import dialog.prompt.ActionClickListener
import com.cj.common.extention.dp
import com.cj.common.tools.CJToast
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CJDecoration
import com.cj.common.view.CJTitleBar
import com.cj.common.view.HWImage
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.source.model.MaterialDetailInfo
import com.xk.doutuan.source.model.UrlInfo
import com.xk.doutuan.source.model.BannerInfo
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import app.dialog.DailyLimitDialog
import app.dialog.ProgressBaseDialog
import app.dialog.UsageLimitDialog
import app.ui.transaction.EventObserver
import kotlin.jvm.internal.Ref
import listener.ButtonTouchListener
import listener.NavigationClickListener
import app.core.MediaFiles
import ui.status.StatusObserver
import runnable.BannerDataRunnable
import task.CompleteRunnable
import app.task.DispatchRunnable
import app.task.ViewTaskRunnable
import utils.ViewUtils as ViewBindingUtils
import source.viewmodel2.MaterialDetailLambda
import source.viewmodel2.SourceViewModel

class SourceDetailActivity : DCBaseActivity<ViewBinding>() {

    /**
     * Created on first access through obtainViewModel; the first access is in loadMaterialDetail.
     */
    val viewModel: SourceViewModel by lazy { obtainViewModel(SourceViewModel::class.java) }

    companion object {
        const val DEFAULT_INT = 0
    }

    var productAdapter: VideoItemBinder? = null
    var moduleAdapter: TemplateBinder? = null
    /**
     * Replaced with a new list by every onSelected callback and cleared on each reload.
     * downloadItem reads it by position at every step, so changing it during a download chain
     * changes which items the remaining steps save.
     */
    var selectedUrls: ArrayList<UrlInfo> = ArrayList<UrlInfo>()

    /**
     * Read from the "managerId" extra, or empty if the extra is absent, and passed to the detail
     * request. It must be set before loadMaterialDetail runs.
     */
    var managerId = ""

    /**
     * These are Lazy objects rather than delegated properties, so each dialog is constructed only
     * when its value is first read.
     */
    internal val usageDialog = lazy { UsageLimitDialog(this) }
    internal val dailyLimitDialog = lazy { DailyLimitDialog(this) }
    val typeAdapter: ProgressBaseDialog by lazy { ProgressBaseDialog(this) }

    override fun initViews(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Falls back to 40 px when the platform has no status_bar_height dimen. The bar's height
        // is that value plus 44.dp, so the status bar area and the bar's own content fit inside
        // it.
        var sbHeight = 40
        val sbId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (sbId > 0) {
            sbHeight = resources.getDimensionPixelSize(sbId)
        }
        val titleHeight = sbHeight + 44.dp
        // -1 is MATCH_PARENT, so the title bar spans the full width at the computed height.
        val params = ConstraintLayout.LayoutParams(-1, titleHeight)
        // Repeats the identifier lookup. The top padding equals the status-bar height with the
        // same 40 px fallback, which pushes the bar's content below the status bar.
        val topId = resources.getIdentifier("status_bar_height", "dimen", "android")
        (binding as SourceDetailBinding).titleBar.setPadding(0, if (topId > 0) resources.getDimensionPixelSize(topId) else 40, 0, 0)
        (binding as SourceDetailBinding).titleBar.layoutParams = params

        managerId = intent.getStringExtra("managerId") ?: ""

        (binding as SourceDetailBinding).titleBar.setBackClickListener(SourceDetailBackListener(this))
        (binding as SourceDetailBinding).moduleLabel.setOnClickListener(NavigationClickListener(9, this))
        (binding as SourceDetailBinding).downloadButton.setOnClickListener(ButtonTouchListener(this, 8))
        (binding as SourceDetailBinding).actionButton.setOnClickListener(ActionClickListener(2, this))

        // 配置轮播图及其指示器
        val pager = findViewById<BannerViewPager<BannerInfo>>(2131361915)
        pager.setAdapter(BannerItemBinder())
        // Registering the pager as a lifecycle observer lets it follow the activity's lifecycle
        // instead of needing manual calls.
        lifecycle.addObserver(pager)
        // Auto-scroll interval and page-scroll duration are given in milliseconds: a new page
        // every 5 seconds, with each scroll taking half a second.
        pager.setInterval(5000)
        pager.setScrollDuration(500)
        pager.setRoundCorner(8)
        pager.setIndicatorSlideMode(2)
        val indicator = (binding as SourceDetailBinding).indicator
        if (indicator is View) {
            pager.setIndicatorView(indicator)
        }
        // The first color is for unselected indicator dots and the second is for the selected dot.
        val normalColor = Color.parseColor("#DBDADA")
        val checkedColor = Color.parseColor("#6AB4FF")
        pager.setIndicatorSliderColor(normalColor, checkedColor)
        val radius = 3.dp
        // Both slider widths are twice the radius, so each dot is 6.dp wide in both states.
        val sliderWidth = (radius * 2).toFloat()
        pager.setIndicatorSliderWidth(sliderWidth, sliderWidth)
        val pageMargin = 10.dp
        pager.setPageMargin(pageMargin)
        val revealWidth = 10.dp
        pager.setRevealWidth(revealWidth, revealWidth)
        pager.setPageStyle(8)
        pager.removeDefaultPageTransformer()
        // Every setter above runs before create(), which builds the pager from those settings.
        pager.create()

        productAdapter = VideoItemBinder()
        val decoration = CJDecoration(this)
        decoration.setOrientation(LinearLayoutManager.VERTICAL)
        decoration.setDivideColor(ContextCompat.getColor(this, 2131099962))
        decoration.setHorizontalItemOffsets(10.dp)
        decoration.setHasHead(true)
        decoration.setHeadDivideHeight(21.dp)
        decoration.setHasFoot(true)
        decoration.setFootDivideHeight(21.dp)
        val infoLm = LinearLayoutManager(this)
        // 0 is LinearLayoutManager.HORIZONTAL, so the video items scroll sideways.
        infoLm.orientation = 0
        (binding as SourceDetailBinding).videoRecycler.run {
            layoutManager = infoLm
            setHasFixedSize(true)
            addItemDecoration(decoration)
            adapter = productAdapter
        }
        productAdapter?.setOnItemClickListener(MultiActionListener(7, this))

        // setupModuleList runs here and again at the start of loadMaterialDetail, so the module
        // adapter is built twice at start-up. The itemDecorationCount check inside it stops the
        // second call from stacking a second decoration.
        setupModuleList()
        loadMaterialDetail()
        // The observer is tied to this activity's lifecycle, so events arrive only while it is
        // active.
        LiveEventBus.get<Any?>("refresh").observe(this, EventObserver(4, this))
    }

    override fun getThemeResId(): Int = 2131099963

    override fun isNotCircleSource() = false

    @SuppressLint("SetTextI18n")
    fun showSaveResult(successCount: Int, totalCount: Int) {
        val contentView = LayoutInflater.from(this).inflate(2131558805, null)
        val ivState = contentView.findViewById<ImageView>(R.id.close_image)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_status)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_reason)

        tvContent.visibility = View.VISIBLE

        // Cases, traced: 3 of 3 gives "保存成功" with the all-saved text, and 1 of 1 gives the shorter
        // saved-to-album text. 0 of 0 also takes this branch and reads as a single success.
        if (successCount == totalCount) {
            // 全部成功
            ivState.setImageResource(2131689669)
            tvTitle.text = "保存成功"
            if (totalCount > 1) {
                tvContent.text = "全部素材保存相册成功"
            } else {
                tvContent.text = "已保存至相册"
            }
        } else if (successCount < totalCount) {
            ivState.setImageResource(2131689597)

            // 0 of 3, or 0 of 1, shows the failure title with the detail line hidden.
            if (successCount == 0 || totalCount == 1) {
                tvTitle.text = "保存失败"
                tvContent.visibility = View.GONE
            }

            // With a partial success, e.g. 1 of 3, this block overrides the title and the detail
            // reads "2个素材失败" then "1个素材成功" on two lines.
            if (successCount > 0) {
                tvTitle.text = "保存出错"
                tvContent.text =
                    "${totalCount - successCount}个素材失败\n${successCount}个素材成功"
            }
        }
        CJToast.toastCustomView(this, contentView)
    }

    /**
     * Uses the same first-missing-id scheme as the other screen. The returned binding keeps only
     * nine of the checked children; the rest are only checked for presence.
     */
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558471, null, false)
        var id = 2131361901
        if ((ViewBindingUtils.findChildViewById(2131361901, view) as AppBarLayout?) != null) {
            id = 2131361915
            val banner = ViewBindingUtils.findChildViewById(2131361915, view) as BannerViewPager<BannerInfo>?
            if (banner != null) {
                id = 2131361949
                val downloadButton = ViewBindingUtils.findChildViewById(2131361949, view) as TextView?
                if (downloadButton != null) {
                    id = 2131361951
                    val actionButton = ViewBindingUtils.findChildViewById(2131361951, view) as TextView?
                    if (actionButton != null) {
                        // This id comes from the com.cj.common R class instead of a literal.
                        id = com.cj.common.R.id.coordinator
                        if ((ViewBindingUtils.findChildViewById(com.cj.common.R.id.coordinator, view) as CoordinatorLayout?) != null) {
                            id = 2131362250
                            if ((ViewBindingUtils.findChildViewById(2131362250, view) as HWImage?) != null) {
                                id = 2131362278
                                val indicator = ViewBindingUtils.findChildViewById(2131362278, view) as IndicatorView?
                                if (indicator != null) {
                                    id = 2131362449
                                    if ((ViewBindingUtils.findChildViewById(2131362449, view) as RelativeLayout?) != null) {
                                        // The root cast happens only after the earlier children
                                        // are found.
                                        val root = view as ConstraintLayout
                                        id = 2131362795
                                        val videoRecycler = ViewBindingUtils.findChildViewById(2131362795, view) as RecyclerView?
                                        if (videoRecycler != null) {
                                            id = 2131362807
                                            val moduleRecycler = ViewBindingUtils.findChildViewById(2131362807, view) as RecyclerView?
                                            if (moduleRecycler != null) {
                                                id = 2131363035
                                                val titleBar = ViewBindingUtils.findChildViewById(2131363035, view) as CJTitleBar?
                                                if (titleBar != null) {
                                                    id = 2131363128
                                                    if ((ViewBindingUtils.findChildViewById(2131363128, view) as CJBoldTextView?) != null) {
                                                        id = 2131363228
                                                        val moduleLabel = ViewBindingUtils.findChildViewById(2131363228, view) as CJBoldTextView?
                                                        if (moduleLabel != null) {
                                                            id = 2131363259
                                                            if ((ViewBindingUtils.findChildViewById(2131363259, view) as CJBoldTextView?) != null) {
                                                                return SourceDetailBinding(
                                                                    root, banner, downloadButton, actionButton, indicator,
                                                                    videoRecycler, moduleRecycler, titleBar, moduleLabel
                                                                )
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
        // 指出缺失的子视图
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setupModuleList() {
        moduleAdapter = TemplateBinder()
        val decoration = CJDecoration(this)
        decoration.setOrientation(RecyclerView.HORIZONTAL)
        decoration.setDivideColor(ContextCompat.getColor(this, 2131099962))
        decoration.setVerticalItemOffsets(10.dp)
        decoration.setHasHead(true)
        decoration.setHeadDivideHeight(4.dp)
        decoration.setHasFoot(true)
        decoration.setFootDivideHeight(100.dp)

        (binding as SourceDetailBinding).moduleRecycler.run {
            // The orientation value 1 is VERTICAL, so modules stack top to bottom, with a 4.dp
            // head gap and a 100.dp foot gap from the decoration above.
            layoutManager = LinearLayoutManager(context, 1, false)
            setHasFixedSize(true)
            if (itemDecorationCount == 0) {
                addItemDecoration(decoration)
            }
            adapter = moduleAdapter
        }

        moduleAdapter?.setOnItemChildClickListener(MultiEventListener(17, this))

        // Replaces any earlier listener, so after setupModuleList runs again only the newest one
        // updates selectedUrls.
        moduleAdapter?.listener = object : TemplateBinder.TemplateSelectionListener {
            // 统计选中素材
            @SuppressLint("SetTextI18n")
            override fun onSelected(selectList: ArrayList<UrlInfo>?) {
                // Copies the elements into a fresh list, so later changes to the adapter's own
                // list do not alter selectedUrls. A null selection leaves it empty.
                selectedUrls = arrayListOf()
                selectList?.forEach {
                    selectedUrls.add(it)
                }
                // The empty case disables the button and shows a count of 0. Otherwise the button
                // is enabled and shows the count, e.g. three picks show "下载选中素材(3)".
                if (selectedUrls.size == 0) {
                    (binding as SourceDetailBinding).downloadButton.isEnabled = false
                    (binding as SourceDetailBinding).downloadButton.isSelected = false
                    (binding as SourceDetailBinding).downloadButton.text = "下载选中素材(0)"
                } else {
                    (binding as SourceDetailBinding).downloadButton.isEnabled = true
                    (binding as SourceDetailBinding).downloadButton.isSelected = true
                    (binding as SourceDetailBinding).downloadButton.text = "下载选中素材(${selectedUrls.size})"
                }
            }
        }

    }

    fun loadMaterialDetail() {
        // Rebuilding the module list and resetting the button and selection first means a reload
        // never keeps stale picks from the previous data.
        setupModuleList()
        (binding as SourceDetailBinding).downloadButton.isEnabled = false
        (binding as SourceDetailBinding).downloadButton.isSelected = false
        (binding as SourceDetailBinding).downloadButton.text = "下载选中素材(0)"
        selectedUrls.clear()
        val viewModel = this.viewModel
        // The block passed alongside the request puts the shared empty layout on both adapters.
        val data = viewModel.apiRequest(
            MaterialDetailLambda(viewModel, managerId, null),
            {
                productAdapter?.setEmptyView(2131558574)
                moduleAdapter?.setEmptyView(2131558574)
            })
        // A null result changes nothing, so the views keep whatever the reset left.
        val onResult: (MaterialDetailInfo?) -> Unit = { info ->
            if (info != null) {
                if (info.productList?.isNotEmpty() == true) {
                    val banner = (binding as SourceDetailBinding).banner
                    // Posting queues the data update on the banner's message queue instead of
                    // applying it during this callback. A page-change callback is registered on
                    // each non-empty result.
                    banner.post(BannerDataRunnable(11, banner, info.productList))
                    banner.registerOnPageChangeCallback(BannerPageChangeListener(info, this@SourceDetailActivity, banner))
                }

                if (info.videoList?.isNotEmpty() == true) {
                    val listUrl = ArrayList<UrlInfo>()
                    // Each video string becomes a UrlInfo with type 2. Because downloadBitmap
                    // receives type != 0, these entries always pass true.
                    info.videoList!!.forEach { url ->
                        val urlInfo = UrlInfo().apply {
                            type = 2
                            fileAddress = url
                        }
                        listUrl.add(urlInfo)
                    }
                    productAdapter?.setList(listUrl)
                } else {
                    productAdapter?.setEmptyView(2131558574)
                }

                // The module heading is visible only when there are modules. Otherwise it is
                // hidden and the list shows the empty layout.
                if (info.moduleList?.isNotEmpty() == true) {
                    (binding as SourceDetailBinding).moduleLabel.visibility = View.VISIBLE
                    moduleAdapter?.setList(info.moduleList)
                } else {
                    (binding as SourceDetailBinding).moduleLabel.visibility = View.GONE
                    moduleAdapter?.setEmptyView(2131558574)
                }
            }
        }
        // Observed with this activity as lifecycle owner; onResult runs through StatusObserver.
        data.observe(this, StatusObserver(24, onResult))
    }

    /**
     * position must be a valid index into selectedUrls. Each call saves one item, and its callback
     * starts the next index, so items are handled strictly one after another. For three items,
     * positions 0 and 1 recurse and position 2 ends the chain.
     */
    fun downloadItem(saveSuccessCount: Int, position: Int) {
        // 成功数在回调与界面任务间共享
        val successCount = Ref.IntRef()
        successCount.element = saveSuccessCount

        MediaFiles.downloadBitmap(
            selectedUrls[position].fileAddress, selectedUrls[position].type != 0,
            object : MediaFiles.DownloadListener {
                override fun onStart() {
                    runOnUiThread(ViewTaskRunnable(6, this@SourceDetailActivity, successCount))
                }

                override fun onDownloaded(
                    type: Int,
                    channelId: String,
                    success: Boolean
                ) {
                    // Incremented only when `success` holds. onFailed
                    // leaves it unchanged.
                    if (success) successCount.element++
                    runOnUiThread(SourceDetailSaveTask(this@SourceDetailActivity, successCount, position, success))
                    // Items before the last hand on the current count. After the last item,
                    // DispatchRunnable receives the final count.
                    if (position < selectedUrls.size - 1) {
                        downloadItem(successCount.element, position + 1)
                    } else {
                        runOnUiThread(DispatchRunnable(10, this@SourceDetailActivity, successCount))
                    }
                }

                // A failure adds nothing to the count but still continues the chain. If the last
                // item fails, the chain ends with CompleteRunnable instead of DispatchRunnable.
                override fun onFailed() {
                    if (position < selectedUrls.size - 1) {
                        downloadItem(successCount.element, position + 1)
                    } else {
                        runOnUiThread(CompleteRunnable(4, this@SourceDetailActivity, successCount))
                    }
                }

                // Progress reports are received but ignored.
                override fun onProgress(progress: Int) {

                }
            }
        )
    }

}
