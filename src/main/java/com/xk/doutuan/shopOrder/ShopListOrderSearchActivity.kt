/*
 * Searches shop orders by a typed keyword and shows the matches in a list that pages in further
 * results on demand. The search button, or the keyboard search key, stores the keyword, resets
 * pageNum to 1 and calls loadOrders. The load-more gesture calls loadOrders with the current
 * pageNum. On success, the observer replaces the list for page 1 or appends to it for later pages,
 * then advances pageNum. The error block clears page 1 and picks an empty or error view, but
 * leaves pageNum unchanged, so a retry asks for the same page.
 */
package com.xk.doutuan.shopOrder

import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import app.shoporder.ShopOrderViewModel
import app.shoporder2.OrderItemAdapter
import binding.ShopOrderSearchBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import net.norderel.NetworkException

@Route(path = "/app/order_list/search")
class ShopListOrderSearchActivity : DCBaseActivity<ShopOrderSearchBinding>() {
    /**
     * The page number the next request asks for. For example, after a search succeeds on page 1 it
     * becomes 2, so the next load-more requests page 2.
     */
    @JvmField
    var pageNum = 1
    private val pageSize = 20

    @JvmField
    var keyword = ""

    /**
     * Lazy, so the view model is obtained on first use rather than at construction.
     */
    private val viewModel by lazy {
        obtainViewModel(ShopOrderViewModel::class.java)
    }


    override fun getViewBinding(): ShopOrderSearchBinding {
        return ShopOrderSearchBinding.inflate(layoutInflater)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val itemDecoration = CJDecoration(this).apply {
            setDivideColor(Color.TRANSPARENT)
            setOrientation(0)
            setVerticalItemOffsets(10.dp)
        }
        binding?.run {
            retBtn.setOnClickListener {
                finish()
            }
            searchBtn.setOnClickListener {
                // The keyword is captured at click time, so load-more keeps using the last
                // searched text even if the field changes. An empty field leaves the shown results
                // and pageNum as they were.
                keyword = searchEt.text.toString()
                if (keyword.isEmpty()) {
                    return@setOnClickListener
                }
                // Starting from page 1 makes the observer replace the list instead of appending to
                // it.
                pageNum = 1
                loadOrders(isRefresh = true, showProgress = true)
            }
            // The keyboard's search key acts like the search button
            searchEt.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBtn.performClick()
                }
                // Returning false lets the editor continue its default handling of the action.
                false
            }
        }

        binding.homeRv?.run {
            verticalLayout()
            adapter = OrderItemAdapter().apply {

                setOnItemClickListener { _, _, position ->
                    notifyItemChanged(position)
                }
            }
            addItemDecoration(itemDecoration)
        }

        binding.swipeRefresh.run {
            setEnableLoadMore(true)
            // Pull-to-refresh is off, so only a search starts over from page 1.
            setEnableRefresh(false)
            // Load more requests the next page; the page counter advances after a successful load
            setOnLoadMoreListener {
                loadOrders(isRefresh = false, showProgress = false)
            }
        }
    }
    companion object{
        /**
         * Compared with the adapter's item count, so a match means the list holds no rows.
         */
        const val DEFAULT_INDEX = 0

    }

    fun loadOrders(isRefresh: Boolean, showProgress: Boolean) {
        viewModel.getOrderList(
            queryText = keyword,
            orderStatus = "",
            fulfillmentType = "",
            expectedArrivalTime = "",
            orderTypes = "",
            pageNo = pageNum,
            pageSize = pageSize,
            throwBlock = {
                binding?.swipeRefresh?.finishRefresh(false)

                viewModel.dismissLoading()

                val headAdapter = binding?.homeRv?.adapter
                if (headAdapter is OrderItemAdapter) {
                    // A failure on the first page empties the list and shows the error layout for
                    // a NetworkException, or the empty layout otherwise. A failure on a later page
                    // only stops the load-more indicator.
                    if (pageNum == 1) {
                        headAdapter.setList(mutableListOf())
                        binding?.swipeRefresh?.finishLoadMore()

                        if (it is NetworkException) {
                            headAdapter.setEmptyView(R.layout.base_err_view)
                        } else {
                            headAdapter.setEmptyView(R.layout.base_empty_view)
                        }
                    } else {
                        binding?.swipeRefresh?.finishLoadMore()
                    }
                }
            }
        ).observe(this@ShopListOrderSearchActivity, Observer {
            binding.swipeRefresh.finishRefresh(true)

            binding.swipeRefresh.finishLoadMore()

            viewModel.dismissLoading()

            val headAdapter = binding.homeRv.adapter
            if (headAdapter is OrderItemAdapter) {
                if (pageNum == 1) {
                    headAdapter.setList(it?.rows)

                    if (it?.rows?.isEmpty() == true) {
                        headAdapter.setEmptyView(R.layout.empty_view)
                    }

                    // Load-more is disabled when the first page came back with no rows, so an
                    // empty result cannot be paged further.
                    if (headAdapter.data.size == DEFAULT_INDEX) {
                        binding.swipeRefresh.setEnableLoadMore(false)
                    } else {
                        binding.swipeRefresh.setEnableLoadMore(true)
                    }
                } else {
                    it?.rows?.let { rows ->
                        headAdapter.addData(rows)
                    }
                }

                // A null or false hasNextPage shows the no-more-data state.
                if (it?.hasNextPage == true) {
                    binding.swipeRefresh.setNoMoreData(false)
                } else {
                    binding.swipeRefresh.finishLoadMoreWithNoMoreData()
                }

                // Reached after both first and later pages, as long as the adapter is an
                // OrderItemAdapter.
                pageNum++
            }
        })
    }
}
