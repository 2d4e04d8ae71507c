/*
 * Shows a paged list of detail rows for one order and status, both read from route extras.
 * initViews injects the extras, attaches a header view to the adapter and requests the first page.
 * Pull-to-refresh resets pageIndex to 1 and reloads, and load-more requests the next page only
 * while hasNextPage is true. loadPage passes orderId, status, pageIndex and pageSize to
 * WalletViewModel.getDrawDetails and observes the result. Page 1 replaces the list, later pages
 * are appended, and pageIndex then advances. The listeners and loadPage read and update the same
 * hasNextPage, pageIndex and firstLoad fields, so each request sees the state left by the one
 * before it.
 */
package com.xk.doutuan.mine.withdrawal.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.addLoadMoreListener
import app.ui.setHeaderColor
import binding.BillingDetailsBinding
import binding.BillingDetailsHeaderBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drareto.commonbusiness.widget.MultipleStatusView
import com.cj.common.extention.verticalLayout
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.base.DCBaseActivity
import app.wallet.adapter.DrawDetailAdapter as BillingDetailsAdapter
import kotlinx.coroutines.launch
import wallet.withdrawal.WalletViewModel

/**
 * Registered under this route path; status, title and orderId are filled from the launching
 * intent's extras by the injector class that sits beside this one.
 */
@Route(path = "/app/wallet/billingDetail")
class BillingDetailsActivity : DCBaseActivity<ViewBinding>() {
    companion object {
        /**
         * Value of status when the launching intent carries no "status" extra, because the
         * injector uses the field's current value as the default.
         */
        const val DEFAULT_STATUS = 0
    }

    /**
     * Passed unchanged to getDrawDetails on every page request.
     */
    @JvmField
    @Autowired(name = "status")
    var status: Int = DEFAULT_STATUS

    //标题
    @JvmField
    @Autowired(name = "title")
    var title: String = ""

    //订单号
    @JvmField
    @Autowired(name = "orderId")
    var orderId: String = ""
    /**
     * Cleared at the start of every loadPage and set from the response only when it has rows, so a
     * failed or row-less request leaves load-more disabled.
     */
    var hasNextPage = false
    /**
     * 1-based index of the next page to request; after two successful loads it is 3, and a refresh
     * sets it back to 1.
     */
    var pageIndex = 1
    private val pageSize = 20
    private val adapter by lazy { BillingDetailsAdapter() }
    private val viewModel: WalletViewModel by lazy { obtainViewModel(WalletViewModel::class.java) }
    /**
     * True only until the first loadPage call, so the initial request runs without the view
     * model's loading indicator.
     */
    private var firstLoad = true
    /**
     * Binding for the view that initViews inflates and adds as the adapter's header.
     */
    private var emptyViewBinding: BillingDetailsHeaderBinding? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // Must run before title is shown and before loadPage reads orderId and status; otherwise
        // they keep their defaults.
        ARouter.getInstance().inject(this)
        val binding = binding as BillingDetailsBinding
        binding.ivBack.setOnClickListener { finish() }
        binding.tvTitle.text = title
        binding.mhO.setHeaderColor()
        val recycle = binding.recyclerView
        recycle.verticalLayout()
        // The elvis throw stops setup at once if inflation yields null, before the header is cast
        // and bound.
        val headerView = layoutInflater.inflate(2131558573, null, false)
            ?: throw NullPointerException("rootView")
        emptyViewBinding = BillingDetailsHeaderBinding(headerView as ConstraintLayout)
        // The header is added to the adapter before the adapter is set on the RecyclerView.
        adapter.apply { addHeaderView(emptyViewBinding!!.root) }.also { recycle.adapter = it }
        // First request; firstLoad is still true here, so no loading indicator is shown.
        loadPage()
        // The last lambda reads hasNextPage each time it runs, so it always sees the value left by
        // the most recent response.
        recycle.addLoadMoreListener(binding.refreshLayout, 5, { loadPage() }) { hasNextPage }
        binding.refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the response handler replace the list instead of appending to
            // it.
            pageIndex = 1
            loadPage()
        }
        // With no next page the spinner is stopped at once and no request is made.
        binding.refreshLayout.setOnLoadMoreListener { if (hasNextPage) loadPage() else it.finishLoadMore() }
    }

    override fun statusBarColor(): Int = 2131099963

    /**
     * Checks each required child in turn and updates id before each lookup, so the exception names
     * the first view that is missing. Several views are only checked for presence and are not
     * passed to BillingDetailsBinding.
     */
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558488, null, false)
        var id = 2131362302
        val ivBack = ViewBindings.findChildViewById<ImageView>(view, 2131362302)
        if (ivBack != null) {
            id = 2131362621
            val mhO = ViewBindings.findChildViewById<MaterialHeader>(view, 2131362621)
            if (mhO != null) {
                id = 2131362657
                if (ViewBindings.findChildViewById<MultipleStatusView>(view, 2131362657) != null) {
                    id = 2131362738
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362738)
                    if (recyclerView != null) {
                        id = 2131362747
                        val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, 2131362747)
                        if (refreshLayout != null) {
                            id = 2131362781
                            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362781) != null) {
                                id = com.bytedance.sdk.open.aweme.R.id.tv_title
                                val tvTitle = ViewBindings.findChildViewById<TextView>(view,
                                        com.bytedance.sdk.open.aweme.R.id.tv_title)
                                if (tvTitle != null) {
                                    id = 2131363349
                                    if (ViewBindings.findChildViewById<View>(view, 2131363349) != null) {
                                        return BillingDetailsBinding(view as ConstraintLayout, ivBack, mhO,
                                                recyclerView, refreshLayout, tvTitle)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID of the missing view into its resource name for the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun useDarkStatusBarText(): Boolean = false

    fun loadPage() {
        if (!firstLoad) viewModel.showLoading()
        firstLoad = false
        // While a request is pending this stays false, so the load-more listener ends its spinner
        // instead of starting another load.
        hasNextPage = false
        // On failure the refresh and load-more animations are stopped, and on the first page the
        // adapter shows a separate empty-state layout.
        viewModel.getDrawDetails(orderId, status, pageIndex, pageSize,
                error = {
                    viewModel.hideLoading()
                    val refreshLayout = (binding as BillingDetailsBinding).refreshLayout
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore(true)
                    if (pageIndex == 1) {
                        ((binding as BillingDetailsBinding).recyclerView.adapter as BillingDetailsAdapter).setEmptyView(2131558753)
                    }
                }).apply {
            observe(this@BillingDetailsActivity) { response ->
                viewModel.hideLoading()
                val refreshLayout = (binding as BillingDetailsBinding).refreshLayout
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore(true)
                // The first page's empty view is set before the rows arrive, so it becomes visible
                // if the list ends up with no items.
                if (pageIndex == 1) {
                    ((binding as BillingDetailsBinding).recyclerView.adapter as BillingDetailsAdapter).setEmptyView(2131558575)
                }
                // When rows is null, hasNextPage stays false and pageIndex is not advanced, so the
                // next refresh or load asks for the same page again.
                response?.rows?.let { rows ->
                    if (pageIndex == 1) {
                        ((binding as BillingDetailsBinding).recyclerView.adapter as BillingDetailsAdapter).setList(rows)
                    } else {
                        ((binding as BillingDetailsBinding).recyclerView.adapter as BillingDetailsAdapter).addData(rows)
                    }
                    hasNextPage = response.hasNextPage
                    // Advances only after a successful page; for example, a refresh loads page 1
                    // and leaves pageIndex at 2 for the next load-more.
                    pageIndex += 1
                    val listAdapter = (binding as BillingDetailsBinding).recyclerView.adapter as BillingDetailsAdapter
                    // A non-empty list starts BillingScrollCoroutine in the activity's lifecycle
                    // scope, while an empty list has its footer views removed.
                    if (listAdapter.data.size > 0) {
                        lifecycleScope.launch(block = BillingScrollCoroutine(this@BillingDetailsActivity, listAdapter, null))
                    } else {
                        listAdapter.removeAllFooterView()
                    }
                }
            }
        }
    }
}
