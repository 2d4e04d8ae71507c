/*
 * Shows one status page of shop orders as a paged list backed by ShopOrderViewModel. Each request
 * combines the host activity's selected tab, keyword and last id with a secondary status filter
 * taken from the arguments. Each resume restarts at page 1, and load-more fetches the following
 * pages. A successful reply replaces or appends rows and advances pageIndex. A failed reply clears
 * page 1 and shows an error view there, or only ends the load-more on later pages. The host must
 * be ShopOrderActivity, because it is cast directly.
 */
package app.shoporder

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.DCBaseFragment
import binding.ShopOrderActivityBinding
import binding.ShopOrderListFragmentBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.shopOrder.ShopOrderActivity
import net.norderel.NetworkException
import app.shoporder2.OrderItemAdapter

class ShopOrderListFragment : DCBaseFragment<ShopOrderListFragmentBinding>() {

    /**
     * 二次筛选
     */
    var statusFilter = ""

    val viewModel by lazy { createViewModel<ShopOrderViewModel>(ShopOrderViewModel::class.java) }

    override fun initViews(savedInstanceState: Bundle?) {
        // The "param2" argument supplies the secondary filter, and when it is absent statusFilter
        // stays empty.
        arguments?.getString("param2", "")?.let {
            statusFilter = it
        }

        val decoration = context?.let {
            CJDecoration(it).apply {
                // Because the divider is transparent, items are separated only by the 10 dp
                // vertical offset.
                setDivideColor(Color.TRANSPARENT)
                setOrientation(0)
                setVerticalItemOffsets(10.dp)
            }
        }
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.verticalLayout()
            val adapterItem = OrderItemAdapter().apply {
                setOnItemChildClickListener(OrderItemClickListener(this, 0))
            }
            recyclerView.adapter = adapterItem
            decoration?.let { recyclerView.addItemDecoration(decoration) }
        }

        binding?.refreshLayout?.apply {
            setEnableLoadMore(true)
            // Pull-to-refresh is disabled, so a reload from page 1 happens only through onResume.
            setEnableRefresh(false)
            setOnLoadMoreListener {
                loadOrders(false, false)
            }
        }
    }

    /**
     * pageIndex is the next page to request. It is reset to 1 on refresh and advanced only after a
     * successful reply.
     */
    var pageIndex = 1
    val pageSize = 20

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * _isRefresh restarts at page 1, and isFirstLoad also clears the view model's orders first.
     * Load-more passes false for both, so paging continues from the current pageIndex.
     */
    fun loadOrders(_isRefresh: Boolean, isFirstLoad: Boolean) {
        if (isDetached) return
        if (_isRefresh) {
            if (isFirstLoad) {
                viewModel.clearOrders()
            }
            pageIndex = 1
        }
        val activity = activity as ShopOrderActivity
        val status = activity.selectedTab.toString()
        // The keyword search applies only on tab 0, and every other tab sends an empty code.
        val code = if (activity.selectedTab == 0) activity.keyword else ""

        viewModel.fetchOrders(
            gid = "",
            status = status,
            code = code,
            lastOrderId = activity.lastId,
            statusFilter = statusFilter,
            pageIndex = pageIndex,
            pageSize = pageSize,
            listener = { error ->
                if (isDetached) return@fetchOrders
                binding?.refreshLayout?.finishRefresh(false)
                viewModel.stopLoading()
                val orderAdapter = binding?.recyclerView?.adapter as? OrderItemAdapter
                orderAdapter?.let { adapter ->
                    adapter.viewMode = (this@ShopOrderListFragment.activity as ShopOrderActivity).selectedTab
                    // On a first-page failure the list is emptied and a network or generic error
                    // view is chosen. On a later page pageIndex stays unchanged, so the next
                    // load-more retries that same page.
                    if (pageIndex == 1) { // 第一页更新失败
                        adapter.setList(mutableListOf())
                        if (error is NetworkException) { // 网络错误
                            adapter.setEmptyView(R.layout.layout_empty_view_net)
                        } else {
                            adapter.setEmptyView(R.layout.layout_empty_view_error)
                        }
                    } else { // 不是第一页更新失败
                        binding?.refreshLayout?.finishLoadMore()
                    }
                }
            }
        ).observe(this) { response ->
            if (isDetached) return@observe
            // When the view has been destroyed, binding is null and the reply is ignored.
            binding?.let { thisBinding ->
                val refreshLayout = thisBinding.refreshLayout
                refreshLayout.finishRefresh(true)
                refreshLayout.finishLoadMore()
                viewModel.stopLoading()
                val orderAdapter = thisBinding.recyclerView.adapter as? OrderItemAdapter
                orderAdapter?.let { adapter ->
                    adapter.viewMode = (this@ShopOrderListFragment.activity as ShopOrderActivity).selectedTab
                    adapter.showContact = (this@ShopOrderListFragment.activity as ShopOrderActivity).binding.toggleIcon.tag == "true"
                    // Page 1 replaces the whole list, and load-more is turned off when the list
                    // ends up with no rows.
                    if (pageIndex == 1) {
                        adapter.setList(response?.rows)
                        if (response != null && response.rows?.isEmpty() == true) {
                            adapter.setEmptyView(R.layout.layout_empty_view)
                        }
                        if (adapter.data.size == 0) refreshLayout.setEnableLoadMore(false)
                        else refreshLayout.setEnableLoadMore(true)
                    } else {
                        response?.rows?.let { adapter.addData(it) }
                    }
                    // A null reply counts as having no further pages.
                    if (response != null && response.hasNextPage) {
                        refreshLayout.setNoMoreData(false)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // For example, after page 1 succeeds pageIndex becomes 2, so the next
                    // load-more requests page 2.
                    pageIndex++
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // This call does not clear the view model's orders, so the old rows stay visible until the
        // page-1 reply replaces them.
        loadOrders(true, false)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ShopOrderListFragmentBinding {
        return ShopOrderListFragmentBinding.inflate(inflater, container, false)
    }
}
