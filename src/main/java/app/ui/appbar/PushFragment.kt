/*
 * Shows a paged list of hot products, fetched from one of two endpoints chosen by the "type"
 * argument, with pull-to-refresh and scroll-triggered loading. loadData drives everything: it
 * clears hasMore and starts the request for pageIndex. Its callbacks fill or extend the adapter,
 * set hasMore from the response, update the end-of-list footer and advance pageIndex. The error
 * path keeps pageIndex unchanged and shows an empty or network-error view only for an empty first
 * page. viewModel and dialog are shared with listeners that receive this fragment.
 */
package app.ui.appbar

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.DCBaseFragment
import app.callbacks.MultiEventListener
import app.click.ClickDispatcher
import app.dialog.AuthAccountDialog
import app.goods.detail.SourceIdObserver
import app.ui.addLoadMoreListener
import binding.EmptyStateBinding
import binding.PushFragmentBinding
import com.cj.common.extention.getDp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.R
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.goods.entity.HotGoods
import goods.GetHotProductListAltCoroutine
import goods.GetHotProductListCoroutine
import goods.GoodsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import utils.ViewUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

class PushFragment: DCBaseFragment<ViewBinding>() {

    val viewModel by lazy {
        createViewModel(GoodsViewModel::class.java)
    }
    /**
     * Read by the load-more condition; false while a request is pending and after the last page.
     */
    var hasMore = false
    /**
     * Page to request next, starting at 1; incremented only after a successful response.
     */
    var pageIndex = 1
    val pageSize = 20
    /**
     * 0 selects GetHotProductListCoroutine, any other value the Alt variant.
     */
    var requestType = 1
    @JvmField var keyword:String? = null

    /**
     * AddAccountListener refreshes this after a product is added.
     */
    var dialog:AuthAccountDialog? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // The "type" argument must be present and an Int, or this cast throws.
        requestType = arguments?.get("type") as Int
        (binding as PushFragmentBinding?)?.rvGoods?.apply {
            verticalLayout()
            val adapter = HotGoodsAdapter()

            adapter.addChildClickViewIds(R.id.btn_add_marketing_tool)

            adapter.setOnItemChildClickListener(ClickDispatcher(4,this@PushFragment,adapter))
            setAdapter(adapter)
            addItemDecoration(CJDecoration(requireContext()).run {
                setVerticalItemOffsets(getDp(10))
                setDivideColor(resources.getColor(R.color.colorBackground))
                setHasFoot(true)
                setFootDivideHeight(getDp(10))
                setHasHead(true)
                setHeadDivideHeight(getDp(10))
                return@run this
            })
            // Paging passes loadData as the action and reads hasMore through a lambda, so it sees
            // each new value.
            addLoadMoreListener((binding as PushFragmentBinding?)?.swipeRefresh, 5, {
                loadData()
            }, {
                hasMore
            })
        }

        (binding as PushFragmentBinding?)?.swipeRefresh?.run {
            // Load-more on the refresh layout is off; paging comes from the RecyclerView listener
            // above.
            setEnableLoadMore(false)
            setPrimaryColorsId(
                R.color.colorBackground, 2131099965)
            setRefreshHeader(ClassicsHeader(requireContext()))
            setOnRefreshListener(MultiEventListener(10,this@PushFragment))
        }

        loadData()
    }

    fun loadData(){
        // Cleared before the request so the load-more condition stays false until a callback sets
        // it.
        hasMore = false
        viewModel.apply {
            val data = if(requestType == 0){
                // On failure hasMore becomes true so paging can retry the same pageIndex. The
                // exception is an empty list on page 1, where an error or empty view is shown and
                // hasMore stays false.
                apiRequest(GetHotProductListCoroutine(this,pageSize,pageIndex,null), {
                    hasMore = true
                    (binding as PushFragmentBinding?)?.swipeRefresh?.finishRefresh(false)

                    val adapter = (binding as PushFragmentBinding?)?.rvGoods?.adapter as? HotGoodsAdapter?
                    if (adapter != null) {
                        if (pageIndex == 1 && adapter.data.isEmpty()) {
                            adapter.setNewInstance(arrayListOf())
                            hasMore = false
                            // A NetworkException selects the network-error layout; any other
                            // failure shows the plain empty layout.
                            if (it is NetworkException) {
                                adapter.setEmptyView(R.layout.layout_network_error)
                            } else {
                                adapter.setEmptyView(R.layout.layout_empty)
                            }
                        }
                    }
                })
            }else{
                // Same error handling as the branch above, for the alternate request.
                apiRequest(GetHotProductListAltCoroutine(this,pageSize,pageIndex,null), {
                    hasMore = true
                    (binding as PushFragmentBinding?)?.swipeRefresh?.finishRefresh(false)

                    val adapter = (binding as PushFragmentBinding?)?.rvGoods?.adapter as? HotGoodsAdapter?
                    if (adapter != null) {
                        if (pageIndex == 1 && adapter.data.isEmpty()) {
                            adapter.setNewInstance(arrayListOf())
                            hasMore = false
                            if (it is NetworkException) {
                                adapter.setEmptyView(R.layout.layout_network_error)
                            } else {
                                adapter.setEmptyView(R.layout.layout_empty)
                            }
                        }
                    }
                })
            }
            data.observe(this@PushFragment, SourceIdObserver(9) {
                val response = it as DCListResponse<HotGoods>?
                hasMore = true
                (binding as PushFragmentBinding?)?.swipeRefresh?.finishRefresh(true)
                val adapter = ((binding as PushFragmentBinding?)?.rvGoods?.adapter) as? HotGoodsAdapter
                if (adapter != null) {
                    // Page 1 replaces the list, or shows the empty view if no rows came back;
                    // later pages append.
                    if (pageIndex == 1) {
                        if (response?.rows.isNullOrEmpty()) {
                            adapter.setEmptyView(R.layout.layout_empty)
                        } else {
                            adapter.setNewInstance(response?.rows as MutableList<Any>?)
                        }
                    } else {
                        response?.rows?.let {
                            adapter.addData(it)
                        }
                    }
                    // A missing hasNextPage counts as the last page.
                    hasMore = response?.hasNextPage ?: false
                    if (adapter.data.size > 0) {
                        // The 100 ms wait lets the list lay out before canScrollVertically is
                        // checked.
                        lifecycleScope.launch {
                            delay(100)
                            // Show the end-of-list footer once the list scrolls and no more pages remain
                            if ((adapter.recyclerView.canScrollVertically(-1) || adapter.recyclerView.canScrollVertically(1)) && !hasMore) {
                                adapter.setFooterView(EmptyStateBinding.inflate(layoutInflater).root.apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        getDp(30)
                                    )
                                })
                            } else {
                                // A list that fits on screen, or has more pages, gets no footer.
                                adapter.removeAllFooterView()
                            }
                        }
                    } else {
                        adapter.removeAllFooterView()
                    }
                    // Advances even for an empty page, so page 1 with no rows makes the next load
                    // request page 2.
                    pageIndex++
                }
            })
        }
    }

    /**
     * Inflates the layout, checks that both required children exist and binds. id tracks the view
     * being checked, so the exception names the first one missing.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558605, container, false)
        var id = 2131362747
        val refreshLayout = ViewUtils.findChildViewById(2131362747, view) as SmartRefreshLayout?
        if (refreshLayout != null) {
            id = 2131362797
            val recyclerView = ViewUtils.findChildViewById(2131362797, view) as RecyclerView?
            if (recyclerView != null) {
                return PushFragmentBinding.bind(view)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val PAGE_START = 0
    }

}
