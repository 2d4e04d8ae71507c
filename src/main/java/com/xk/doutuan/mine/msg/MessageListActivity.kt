/*
 * Shows a paged list of messages. initViews sets up the RecyclerView with its adapter and click
 * handler, pull-to-refresh, load-more, and a title bar whose background switches as the list
 * scrolls, then asks for the first page. getSignInfoList is the single loading path: it shares
 * pageIndex and hasNextPage with the listeners, replaces the list for page 1, appends later pages,
 * and advances the page only on success. After each successful page, SignInfoAppender runs on the
 * lifecycle scope to decide whether a footer is shown.
 */
package com.xk.doutuan.mine.msg

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.alibaba.android.arouter.facade.annotation.Route
import com.drareto.commonbusiness.widget.MultipleStatusView
import com.cj.common.extention.verticalLayout
import com.cj.common.tools.AppScreenMgr
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.base.DCListResponse
import binding.MsgListBinding
import kotlinx.coroutines.launch
import app.click.ItemClickHandler
import app.msg.MsgAdapter as MsgListAdapter
import app.msg.MsgViewModel
import app.ui.addLoadMoreListener
import app.ui.setHeaderColor

@Route(path = "/app/message/list")
class MessageListActivity : DCBaseActivity<ViewBinding>() {

    /**
     * The next page to request, starting at 1. Pull-to-refresh resets it to 1 and each successful
     * response increments it, so a value of 1 means the adapter's list is replaced rather than
     * appended to.
     */
    var pageIndex = DEFAULT_PAGE_FLAG + 1
    /**
     * Cleared at the start of every request and set again only from a response, so it reads false
     * while a request is in flight or after a failure.
     */
    var hasNextPage = false
    private val pageSize = 20
    private val adapter by lazy { MsgListAdapter() }
    private val viewModel by lazy { obtainViewModel(MsgViewModel::class.java) }
    /**
     * Suppresses the loading indicator for the very first request only; every later request,
     * refreshes included, shows it.
     */
    private var firstLoad: Boolean = true

    companion object {
        const val DEFAULT_PAGE_FLAG = 0
    }

    override fun initViews(savedInstanceState: Bundle?) {
        with(binding as MsgListBinding) {
            backButton.setOnClickListener { finish() }
            mhO.setHeaderColor()

            recyclerView.verticalLayout()
            val msgAdapter = adapter
            // A row opens its detail page and is shown as read (ItemClickHandler's message branch).
            msgAdapter.setOnItemClickListener(ItemClickHandler(8, msgAdapter, recyclerView))
            recyclerView.adapter = msgAdapter
            // Requests page 1 before the load-more and refresh listeners are attached.
            getSignInfoList()

            // canLoad reads hasNextPage, which is false from the start of each request until a
            // successful response reports that more pages exist.
            recyclerView.addLoadMoreListener(refreshLayout, 5,
                onLoadMore = {
                    getSignInfoList()
                },
                canLoad = { hasNextPage })
            // Sums dy across scroll callbacks, so scrolling down adds and scrolling up subtracts,
            // tracking roughly how far the list has moved from its start.
            var totalDy = 0
            // A quarter of the screen height; on a 2000 px screen that is 500 px.
            val threshold = AppScreenMgr.getScreenHeight(this@MessageListActivity) / 4
            // 标题栏随列表滚动距离切换背景
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalDy += dy
                    // With a threshold of 500, a totalDy of 450 gives 0.9 and picks white, while
                    // 449 gives 0.898 and keeps the bar transparent; only these two colours are
                    // used, with no fade between them.
                    val alpha = totalDy * 1f / threshold
                    val background = when {
                        alpha < 0.9f -> "#00000000"
                        else -> "#FFFFFFFF"
                    }
                    titleBar.setBackgroundColor(Color.parseColor(background))
                }
            })
            refreshLayout.setOnRefreshListener {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                pageIndex = DEFAULT_PAGE_FLAG + 1
                getSignInfoList()
            }
            // Load-more from the refresh layout uses the same loader, which requests whatever
            // pageIndex holds at that moment.
            refreshLayout.setOnLoadMoreListener { getSignInfoList() }

        }
    }

    override fun statusBarColor(): Int = 2131099963

    /**
     * Looks up each required child in turn and reassigns id before every lookup, so a null result
     * leaves id pointing at the missing view.
     */
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558673, null, false)
        var id = 2131362302
        val backButton = ViewBindings.findChildViewById<ImageView>(view, id)
        if (backButton != null) {
            id = 2131362621
            val mhO = ViewBindings.findChildViewById<MaterialHeader>(view, id)
            if (mhO != null) {
                id = 2131362657
                if (ViewBindings.findChildViewById<MultipleStatusView>(view, id) != null) {
                    id = 2131362738
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                    if (recyclerView != null) {
                        id = 2131362747
                        val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, id)
                        if (refreshLayout != null) {
                            id = 2131362781
                            val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                            if (titleBar != null) {
                                id = 2131363338
                                if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                    // The root is cast to ConstraintLayout and becomes the
                                    // binding's root, together with the children found above.
                                    return MsgListBinding(
                                        view as ConstraintLayout, backButton, mhO, recyclerView, refreshLayout, titleBar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup, with id naming the view that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isNotCircleSource(): Boolean = false

    /**
     * Both outcomes go through one call. The lambda given to msgInfo is marked by its own comment
     * as the failure path, and the returned LiveData delivers results. Both stop the refresh and
     * load-more animations and set an empty view while on page 1.
     */
    fun getSignInfoList() {
        if (!firstLoad) {
            viewModel.showLoading()
        }
        firstLoad = false
        // Set to false before requesting, so no further page loads until this response arrives and
        // reports hasNextPage.
        hasNextPage = false

        // Each call observes the LiveData that msgInfo returns for the current page and page size.
        viewModel.msgInfo(pageIndex, pageSize) {
            viewModel.hideLoading()
            with(binding as MsgListBinding) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore(true)
                // 加载失败时的空布局
                if (pageIndex == DEFAULT_PAGE_FLAG + 1) (recyclerView.adapter as MsgListAdapter).setEmptyView(2131558753)
            }
        }
            .observe(this) { response: DCListResponse<MsgInfo>? ->
                viewModel.hideLoading()
                with(binding as MsgListBinding) {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore(true)
                    // 无数据时的空布局
                    if (pageIndex == DEFAULT_PAGE_FLAG + 1) (recyclerView.adapter as MsgListAdapter).setEmptyView(2131558575)
                }

                // A null response or null rows leaves the list and pageIndex unchanged, and
                // hasNextPage stays false, so load-more stops.
                if (response != null) {
                    val rows = response.rows
                    if (rows != null) {
                        // 更新适配器数据
                        (binding as MsgListBinding).recyclerView.adapter.let { adapter ->
                            if (pageIndex == DEFAULT_PAGE_FLAG + 1) (adapter as MsgListAdapter).setList(rows)
                            else (adapter as MsgListAdapter).addData(rows)
                        }

                        // 更新分页状态
                        hasNextPage = response.hasNextPage
                        // Advanced only after the rows are applied; for example, after page 1
                        // succeeds it becomes 2, so the next load-more appends page 2.
                        pageIndex++

                        (binding as MsgListBinding).recyclerView.adapter.let {
                            it as MsgListAdapter
                            when {
                                // When rows are present, the footer decision waits for
                                // SignInfoAppender's short delay; an empty list just drops any
                                // footer.
                                it.data.size > 0 -> {
                                    lifecycleScope.launch { SignInfoAppender(this@MessageListActivity, it) }
                                }

                                else -> it.removeAllFooterView()
                            }
                        }
                    }
                }
            }
    }
}
