/*
 * Shows fans matching a keyword as a paged list. initViews wires the controls and a load-more
 * listener, and searchFans fetches one page through FansViewModel. The fields page and hasNextPage
 * are shared state. searchFans reads page, advances it after each page that arrives, and sets
 * hasNextPage from the answer. The load-more listener checks hasNextPage before it calls
 * searchFans again.
 */
package com.xk.doutuan.mine.fans

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.callbacks.ClickCallback
import app.dialog.DispatchClickListener
import app.fans.FansViewModel
import app.ui.adapter.FansItemProvider
import app.ui.addLoadMoreListener
import binding.FansSearchListBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.verticalLayout
import com.cj.common.view.cjtab.top.TabTopSecondaryClickListener
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import kotlinx.coroutines.launch

/** Fans search: the fans list filtered by a keyword, a page at a time. */
@Route(path = "/app/fansList/search")
class FansSearchListActivity : DCBaseActivity<FansSearchListBinding>() {

    @JvmField
    var keyword: String = ""

    /**
     * The next page to request, starting at 1. It advances only after a page is taken in, so a
     * failed request is retried at the same page: after pages 1 and 2 load, it is 3.
     */
    @JvmField
    var page = 1

    /**
     * The condition lambda given to addLoadMoreListener returns this, so more pages load only
     * while it is true.
     */
    var hasNextPage = false

    /**
     * Rows asked for per request.
     */
    private val pageSize = 20
    private val adapter by lazy { FansItemProvider() }
    private val fansViewModel by lazy { getViewModel(FansViewModel::class.java) }

    override fun getViewBinding(): FansSearchListBinding = FansSearchListBinding.inflate(layoutInflater)

    override fun isNotCircleSource(): Boolean = false

    override fun initViews(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener(DispatchClickListener(this, 23))
        binding.tvSearch.setOnClickListener(TabTopSecondaryClickListener(6, this, binding))
        binding.recyclerView.verticalLayout()
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener(ClickCallback(7, this))
        // searchFans runs on load-more only while the trailing lambda, which reads hasNextPage,
        // returns true.
        binding.recyclerView.addLoadMoreListener(binding.refreshLayout, 5, { searchFans() }) { hasNextPage }
    }

    /** Requests [page] for [keyword]; page 1 replaces the list, later pages append. */
    fun searchFans() {
        // This is cleared before the request, so load-more stays idle while the request is
        // pending. It stays false if the request fails.
        hasNextPage = false
        // The trailing lambda handed to getFansList stops the refresh. When page is 1 it clears
        // the list and shows the load-fail layout; on later pages the rows already shown stay.
        fansViewModel.getFansList(keyword, page, pageSize) {
            binding.refreshLayout.finishRefresh()
            if (page == 1) {
                adapter.setList(ArrayList())
                adapter.setEmptyView(R.layout.msg_load_fail)
            }
        }.observe(this) { fan: MyFan? ->
            binding.refreshLayout.finishRefresh()
            // A null answer or missing rows stops here, leaving page and hasNextPage unchanged.
            val rows = fan?.fanList?.rows ?: return@observe
            if (page == 1) {
                adapter.setEmptyView(R.layout.msg_empty)
                adapter.setList(rows)
            } else {
                adapter.addData(rows)
            }
            // A missing flag counts as no more pages.
            hasNextPage = fan.fanList?.hasNextPage ?: false
            // This runs only after rows were shown; for example, the first page moves page from 1
            // to 2.
            page++
            adapter.removeAllFooterView()
            // FansSearchLoadMore is launched in the activity's lifecycle scope only when the list
            // holds at least one row.
            if (adapter.data.size > 0) lifecycleScope.launch { FansSearchLoadMore(adapter) }
        }
    }

    companion object {
        const val EMPTY_ARG = 0
    }
}
