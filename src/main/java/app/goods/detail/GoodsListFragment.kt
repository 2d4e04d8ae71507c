/*
 * Shows a paged goods list for one category, with pull-to-refresh and scroll-triggered loading.
 * initViews sets up the RecyclerView, its scroll listeners and the refresh layout, then calls
 * requestData for the first page. requestData sends GetProductListCoroutine for the current page.
 * On success it replaces or appends rows, updates canLoadMore from hasNextPage, toggles an end
 * footer and advances page. On failure of the first page it shows a retry or empty view. The
 * scroll offset is an IntRef shared with ScrollTopClickListener, and in HomeActivity scrolling
 * also slides the side card.
 */
package app.goods.detail

import android.graphics.Color
import android.os.Bundle
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.DCBaseFragment
import app.click.ActionDispatcher2
import app.goods.adapter.HotGoodsAdapter
import binding.EmptyStateBinding
import binding.GoodsListBinding
import binding.HomeBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.log.CJLog
import com.cj.common.tools.AppScreenMgr
import com.cj.common.view.CJDecoration
import com.drareto.commonbusiness.widget.MultipleStatusView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.R
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.widget.RecyclerViewAtViewPager2
import goods.GoodsViewModel
import goods.GetProductListCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.callbacks.MultiActionListener
import net.norderel.NetworkException
import ui.status.ResultObserver
import utils.ViewUtils
import app.ui.addLoadMoreListener

class GoodsListFragment : DCBaseFragment<GoodsListBinding>() {

    /**
     * Overwritten from the fragment arguments in initViews before the first request.
     */
    private var categoryId = DEFAULT_INDEX
    private val pageSize = 20
    /**
     * One-based page number for the next request, advanced after each success. requestData never
     * resets it, so a refresh that must restart from the top needs to set it to 1 first.
     */
    var page = 1
    /**
     * Gate read by the load-more listener. It is false while a request is in flight, so scrolling
     * cannot start a second, overlapping request for the same page.
     */
    private var canLoadMore = false
    private val viewModel: GoodsViewModel by lazy { createViewModel(GoodsViewModel::class.java) }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing argument gives 0, the same as DEFAULT_INDEX.
        categoryId = arguments?.getInt("category_id") ?: 0
        // 10dp gaps between items and a 10dp gap above the first item, painted #f7f7f7.
        val smallHigh = CJDecoration(requireContext())
        smallHigh.setVerticalItemOffsets(10.dp)
        smallHigh.setHasHead(true)
        smallHigh.setHeadDivideHeight(10.dp)
        smallHigh.setDivideColor(Color.parseColor("#f7f7f7"))
        binding?.apply {
            goodsRecyclerView.verticalLayout()
            goodsRecyclerView.apply {
                // The guard keeps a second decoration from stacking up if initViews runs again on
                // the same RecyclerView.
                if (itemDecorationCount == 0) addItemDecoration(smallHigh)
                adapter = HotGoodsAdapter().apply {
                    addChildClickViewIds(2131363105)
                    setOnItemClickListener(
                        ActionDispatcher2(
                            7,
                            this@GoodsListFragment, this
                        ))
                }
            }
            // Load-more calls requestData only while the second lambda reports canLoadMore as
            // true.
            goodsRecyclerView.addLoadMoreListener(swipeRefresh, 2, {
                requestData()
            }, {
                canLoadMore
            })
            // Held in an IntRef so that ScrollTopClickListener can reset the same offset to 0.
            val currentScrollY = Ref.IntRef()
            goodsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    CJLog.e("state=====,newstate=$newState")
                    if (activity != null && activity is HomeActivity) {
                        val mActivity = (activity as HomeActivity?)!!
                        // 0 is RecyclerView.SCROLL_STATE_IDLE, which slides the side card back
                        // from 40dp to 0. 1 is SCROLL_STATE_DRAGGING, which slides it out to 40dp.
                        // Settling leaves the card as it is.
                        when (newState) {
                            0 -> if ((mActivity.binding as HomeBinding).sideCard.visibility != View.GONE) {
                                ObjectAnimator.ofFloat(
                                    (mActivity.binding as HomeBinding
                                    ).sideCard, "translationX", 40.dp.toFloat(), 0.dp.toFloat()).start()
                            }

                            1 -> {
                                if ((mActivity.binding as HomeBinding).sideCard.visibility != View.GONE) {
                                    ObjectAnimator.ofFloat(
                                        (mActivity.binding as HomeBinding
                                        ).sideCard, "translationX", 0f, 40.dp.toFloat()).start()
                                }
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The summed dy approximates the total scroll offset. For example, with a
                    // 2000px screen, scrolling down 2100px shows the button and scrolling back up
                    // 200px hides it again.
                    currentScrollY.element += dy
                    if (currentScrollY.element > AppScreenMgr.getScreenHeight(requireContext()))
                        backToTop.visibility = View.VISIBLE
                    else backToTop.visibility = View.GONE
                }
            })
            backToTop.setOnClickListener(
                ScrollTopClickListener(
                    goodsRecyclerView, this@GoodsListFragment, this, currentScrollY
                )
            )
            // The layout's own load-more is off because paging comes from addLoadMoreListener.
            swipeRefresh.setEnableLoadMore(false)
            swipeRefresh.setPrimaryColorsId(R.color.colorPrimaryDark, R.color.bgColor)
            swipeRefresh.setOnRefreshListener(MultiActionListener(5, this@GoodsListFragment))
        }
        requestData()
    }

    fun requestData() {
        // Cleared before sending and set again in both callbacks, so load-more stays blocked while
        // the request is pending.
        canLoadMore = false
        viewModel.apiRequest(
            GetProductListCoroutine(
                viewModel,
                pageSize,
                page,
                categoryId,
                "", null
            ),
            {
                // Error path: re-enables loading and ends the refresh as failed. Only when page 1
                // failed does it clear the list, disable paging and pick the retry layout for a
                // NetworkException or the empty layout otherwise. A later page keeps its rows, and
                // page is not advanced, so the next load-more asks for the same page again.
                canLoadMore = true
                binding?.apply {
                    (requireActivity() as HomeActivity).onStopRefreshing()
                    swipeRefresh.finishRefresh(false)
                    with(goodsRecyclerView.adapter as? HotGoodsAdapter) {
                        if (this != null && page == 1) {
                            setList(arrayListOf())
                            canLoadMore = false
                            if (it is NetworkException) {
                                setEmptyView(R.layout.base_retry)
                            } else {
                                setEmptyView(R.layout.base_empty)
                            }
                        }
                    }
                }
            }
        ).observe(this, ResultObserver(7) { response ->
            (requireActivity() as HomeActivity).onStopRefreshing()
            // Success path, which also ends the refresh indicators.
            canLoadMore = true
            binding?.apply {
                swipeRefresh.finishRefresh(true)
                with(goodsRecyclerView.adapter as? HotGoodsAdapter) {
                    if (this != null) {
                        // Page 1 replaces the whole list, and later pages append their rows.
                        if (page == 1) {
                            setList(response?.rows)
                        } else {
                            response?.rows?.apply {
                                this@with.addData(this)
                            }
                        }
                        setEmptyView(R.layout.base_empty)
                        // A null response or a missing hasNextPage stops further loading.
                        canLoadMore = response?.hasNextPage ?: false
                        if (data.size > 0) {
                            // The 100ms delay lets the RecyclerView lay out the new rows before
                            // canScrollVertically is checked. The end footer appears only when the
                            // content overflows the screen and no page follows; otherwise any
                            // footer is removed.
                            lifecycleScope.launch {
                                delay(100L)
                                // Show the bottom footer only when the list scrolls and no more pages follow
                                if ((this@with.recyclerView.canScrollVertically(-1) || this@with.recyclerView.canScrollVertically(1)) && !canLoadMore) {
                                    this@with.removeAllFooterView()
                                    this@with.addFooterView(
                                        EmptyStateBinding.inflate(layoutInflater).root
                                            .apply {
                                                layoutParams = ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT, 50.dp
                                                )
                                            })
                                } else {
                                    this@with.removeAllFooterView()
                                }
                            }
                        } else removeAllFooterView()
                        // Advances even when the page came back with no rows.
                        page++
                    }
                }
            }
        })
    }

    /**
     * Inflates the layout and checks the four required child views in turn. id tracks the view
     * being checked, so the exception names the first one missing; only when all four exist is the
     * binding returned.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): GoodsListBinding {
        val view = inflater.inflate(R.layout.goods_list, container, false)
        var id = 2131362391
        val backToTop = ViewUtils.findChildViewById(2131362391, view) as ImageView?
        if (backToTop != null) {
            id = 2131362657
            if (ViewUtils.findChildViewById(2131362657, view) as MultipleStatusView? != null) {
                id = 2131362741
                val recyclerView = ViewUtils.findChildViewById(2131362741, view) as RecyclerViewAtViewPager2?
                if (recyclerView != null) {
                    id = 2131362747
                    val refreshLayout = ViewUtils.findChildViewById(2131362747, view) as SmartRefreshLayout?
                    if (refreshLayout != null) {
                        return GoodsListBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
