/*
 * Shows a paged list of team members that can be sorted four ways, along with a total and an
 * update time, all loaded through TeamViewModel. Setup wires the sort tabs, pull-to-refresh and
 * scroll-driven load-more, and every one of them ends in requestData. Choosing a tab resets
 * paging, clears the list and restyles the tabs before it requests data. requestData drops the
 * observers of the previous LiveData, fetches one page, then replaces or appends rows and advances
 * page. The shared isLoadingMore flag decides whether scrolling may fetch the next page.
 */
package com.xk.doutuan.team

import adapter.TeamAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import binding.EmptyStateBinding
import binding.TeamActivityBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.team.entity.CustomerTeam
import com.xk.doutuan.team.entity.TeamUser
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import app.ui.addLoadMoreListener
import viewmodel.TeamViewModel

@Route(path = "/app/team")
class TeamActivity : DCBaseActivity<TeamActivityBinding>() {
    /**
     * Parallel tab lists: index i in each list is the same sort tab, and selectSortTab indexes all
     * four with one value, so they must keep the same order and length.
     */
    @JvmField
    var sortLayouts: List<ConstraintLayout>? = null

    @JvmField
    var sortTextViews: List<TextView>? = null

    @JvmField
    var sortBottomIcons: List<ImageView>? = null

    @JvmField
    var sortRightIcons: List<ImageView>? = null

    /**
     * Passed as canLoad to the load-more listener, so true means another page may be fetched. It
     * is false while a request is pending, which keeps scrolling from requesting the same page
     * twice.
     */
    @JvmField
    var isLoadingMore: Boolean = false
    /**
     * Index of the selected tab, sent unchanged to teamRequest as the sort key.
     */
    private var sortType: Int = 0
    /**
     * Kept so the next request can remove its observers, and a stale response no longer updates
     * the screen.
     */
    private var teamLiveData: LiveData<CustomerTeam>? = null
    private val viewModel by lazy { obtainViewModel(TeamViewModel::class.java) }

    /**
     * Next page to fetch, starting at 1. It goes back to 1 on refresh or tab change and rises
     * after each successful response, for example from 1 to 2 once the first 20 rows arrive.
     */
    private var page: Int = 1

    private val pageSize: Int = 20

    override fun isNotCircleSource() = false

    override fun getThemeResId() = 2131099963

    override fun getViewBinding() = TeamActivityBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
            // Block screenshots and screen recording of this page
            this.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE ,WindowManager.LayoutParams.FLAG_SECURE )

        val binding = binding
        val recyclerView = binding.recyclerView
        recyclerView.verticalLayout()
        recyclerView.adapter = TeamAdapter()
        val refreshLayout: SmartRefreshLayout = binding.refreshLayout
        // onLoadMore fetches page number page with the current sortType, and only while canLoad
        // returns true.
        recyclerView.addLoadMoreListener(refreshLayout, 5  ,
            onLoadMore =  { requestData() } ,
            canLoad =  { isLoadingMore } ,)
        sortLayouts = listOf(
            binding.clSortTime,
            binding.clSortTotal,
            binding.clSortTodayTotal,
            binding.clSortMonthTotal
        )
        this.sortTextViews = listOf(
            binding.tvSortTime,
            binding.tvSortTotalSales,
            binding.tvSortTodaySales,
            binding.tvSortMonthSales
        )
        this.sortBottomIcons = listOf(
            binding.ivTimeBottom,
            binding.ivTotalSalesBottom,
            binding.ivTodaySalesBottom,
            binding.ivMonthSalesBottom
        )
        this.sortRightIcons = listOf(
            binding.ivTimeRight,
            binding.ivTotalSalesRight,
            binding.ivTodaySalesRight,
            binding.ivMonthSalesRight
        )
        // Each listener captures its own index, so tapping the third layout calls
        // selectSortTab(2).
        sortLayouts?.let { list  ->
            (0..
                    (list.size - 1)
                    ) .forEach  { idx  ->
                            val layout = list.get(idx)
                            layout.setOnClickListener { selectSortTab(idx) } } }
        // The refresh layout's own load-more is turned off, so paging comes only from the scroll
        // listener above.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            // Refresh restarts at page 1, so the response replaces the list instead of appending
            // to it.
            page = 1
            requestData()
        }

        binding.btnAction.setOnClickListener { finish() }
        // Selecting the default tab also issues the first request, so no separate initial load
        // happens.
        selectSortTab(TeamActivity.DEFAULT_SORT_INDEX)
        val appBarLayout = binding.appBarLayout
        val params = AppBarLayout.LayoutParams(-1, -2)
        var lastOffset = 0
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            // React only when the offset actually changes
            if (lastOffset != verticalOffset) {
                lastOffset = verticalOffset
                // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset
                // 0.
                binding.refreshLayout.isEnabled = verticalOffset == 0
            }
        })
    }

    fun requestData() {
        this.teamLiveData?.removeObservers(this)
        isLoadingMore = false
        val sort = sortType
        val size = pageSize
        val currentPage = page
        // Error path: finishes refresh and load-more as failed and sets isLoadingMore so scrolling
        // can retry the same page. If the failed request was page 1 and the list is empty, it
        // shows an empty view and turns loading off.
        val methodResult = viewModel.apiRequest({ viewModel.teamRequest(sort, size, currentPage) }, { e ->
            this.isLoadingMore = true
            val binding = binding
            binding.refreshLayout.finishLoadMore(false)
            binding.refreshLayout.finishRefresh(false)
            val recyclerView = binding.recyclerView
            val adapter = recyclerView.adapter
            val teamAdapter = if (adapter is TeamAdapter) adapter else null
            if (teamAdapter != null && page == 1 && teamAdapter.data.isEmpty()) {
                teamAdapter.setList(ArrayList())
                isLoadingMore = false
                // The empty view layout depends on the error: a NetworkException gets one layout,
                // and every other exception gets another.
                val state: Int = if (e is NetworkException) 2131558619 else 2131558618
                teamAdapter.setEmptyView(state)
            }
        })
        // team may be null. Then the update time is formatted with null, the total keeps its old
        // text and no rows are added.
        methodResult.observe(this) { team: CustomerTeam? ->
            this.isLoadingMore = true
            val binding = binding
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
            binding.tvUpdateTime.text = getString(
                2131886440, team?.dataUpdateTime)
            team?.statistics?.let { binding.tvTotal.text = it.total.toString() }
            val adapter = binding.recyclerView.adapter
            val shopAdapter = if (adapter is TeamAdapter) adapter else null
            shopAdapter?.let { teamAdapter->
                val records  : List<TeamUser>? = team?.statistics?.rows
                // Page 1 replaces the whole list with records. Later pages append only when
                // records is non-null.
                if (page == 1) {
                    teamAdapter.setList(records as MutableList<TeamUser>?)
                } else if (records != null) {
                    teamAdapter.addData(records)
                }
                teamAdapter.setEmptyView(2131558577)
                // Loading stays enabled only if the response reports another page. A missing flag
                // counts as no next page.
                this.isLoadingMore = team?.statistics?.hasNextPage ?: false
                if (teamAdapter.data.size >0 ) {
                    // Wait for the list to lay out, then show the footer only if it can scroll and no page is left
                    lifecycleScope.launch {
                        delay(100)
                        // A footer is added only when the list is longer than the view in either
                        // direction and no page is left. A short list that fits on screen gets no
                        // footer.
                        if ((teamAdapter.recyclerView.canScrollVertically(-1) || teamAdapter.recyclerView.canScrollVertically(1))
                            && !isLoadingMore
                        ) {
                            teamAdapter.setFooterView(
                                EmptyStateBinding.inflate(layoutInflater).root.apply {
                                    layoutParams =
                                        ViewGroup.LayoutParams(-1, 50.dp)
                                })

                        } else {
                            teamAdapter.removeAllFooterView()
                        }
                    }
                }else {
                    teamAdapter.removeAllFooterView()
                }
                // Page advances only on success, so a failed request retries the same page.
                page+=1
            }
        }
        teamLiveData = methodResult
    }

    /**
     * Paging is reset and the list cleared before restyling, so rows from the old sort never mix
     * with the new one. index must fit the tab lists, because they are indexed directly.
     */
    fun selectSortTab(index: Int) {
            page = 1
            isLoadingMore = false
            val binding = binding
            val recyclerView = binding.recyclerView
            val adapter = recyclerView.adapter
            val genericAdapter = if (adapter is TeamAdapter) adapter else null
            genericAdapter?.setList(ArrayList())
            // Every tab is first set to unselected, normal weight and 14sp, and then the chosen
            // tab is made bold, so exactly one tab appears selected.
            sortTextViews?.forEach {
                it.isSelected = false
                it.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            sortBottomIcons?.forEach { it.visibility = View.INVISIBLE }
            // Every right icon gets the unselected image here, and the chosen tab's icon is
            // swapped below.
            sortRightIcons?.forEach { it.setImageResource(2131689806) }

            sortTextViews?.get(index)?.apply {
                this.isSelected = true
                this.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            sortBottomIcons?.get(index)?.visibility = View.VISIBLE
            sortRightIcons?.get(index)?.setImageResource(2131689804)
            sortType = index
            this.requestData()
    }


    companion object {
        /**
         * Index 0 is clSortTime in each list, so the time tab is selected and loaded when the page
         * opens.
         */
        private val DEFAULT_SORT_INDEX: Int = 0
    }

}
