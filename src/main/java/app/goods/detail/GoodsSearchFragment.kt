/*
 * Shows a paged, pull-to-refresh list of goods for one category and a search keyword, fetched
 * through GoodsViewModel. requestData builds a GetProductListCoroutine from pageSize, pageNum,
 * categoryId and keyword, and both its error callback and the returned LiveData observer update
 * the HotGoodsAdapter installed in initViews. pageNum and hasNextPage are the shared paging state.
 * A refresh resets pageNum to 1 so the next result replaces the list, each success increments it
 * so later results append, and hasNextPage is read by the load-more listener.
 */
package app.goods.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.DCBaseFragment
import app.callbacks.MultiEventListener
import app.goods.adapter.HotGoodsAdapter
import app.ui.transaction.EventObserver
import app.ui.addLoadMoreListener
import binding.EmptyStateBinding
import binding.FragmentGoodsSearchBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.tools.AppScreenMgr
import com.cj.common.view.CJDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import goods.GetProductListCoroutine
import goods.GoodsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.norderel.NetworkException

class GoodsSearchFragment : DCBaseFragment<FragmentGoodsSearchBinding>() {

    /**
     * Read from the "category_id" argument in initViews; stays 0 when there are no arguments.
     */
    private var categoryId = 0
    var keyword = ""

    private val viewModel by lazy {
        createViewModel(GoodsViewModel::class.java)
    }
    /**
     * 1-based page to request next; page 1 replaces the list, any later page appends.
     */
    var pageNum: Int = 1

    private val pageSize = 20

    /**
     * Cleared when a request starts and set again by its error callback or observer.
     */
    private var hasNextPage = false

    override fun initViews(savedInstanceState: Bundle?) {
        categoryId = arguments?.getInt("category_id") ?: 0
        val decoration = CJDecoration(requireContext())
        decoration.setVerticalItemOffsets(10.dp)
        decoration.setHasHead(true)
        decoration.setHeadDivideHeight(10.dp)
        decoration.setDivideColor(Color.parseColor("#f7f7f7"))
        (binding as FragmentGoodsSearchBinding?)?.run {
            //列表
            rvDataList.verticalLayout()
            // Keeps a second divider decoration from stacking if initViews runs again on this
            // RecyclerView.
            if (rvDataList.itemDecorationCount == 0) {
                rvDataList.addItemDecoration(decoration)
            }
            val adapter: HotGoodsAdapter =
                HotGoodsAdapter().apply {
                    addChildClickViewIds(2131363105)
                    setOnItemClickListener(MultiEventListener(9, this))
                }
            rvDataList.adapter = adapter
            // The trailing lambda reads hasNextPage at call time, so the listener sees its current
            // value, not the one at setup.
            rvDataList.addLoadMoreListener(
                (binding as FragmentGoodsSearchBinding?)?.srlDataList,
                2,
                { requestData() }
            ) { hasNextPage }
            // Running total of dy, which is positive when scrolling down and negative when
            // scrolling up. With a screen height of 1920, scrolling down 2000 shows the
            // back-to-top button, and scrolling back under 1920 hides it.
            var scrolled = 0
            rvDataList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrolled += dy
                    if (scrolled > AppScreenMgr.getScreenHeight(requireContext())) {
                        botBtn.visibility = View.VISIBLE
                    } else {
                        botBtn.visibility = View.GONE
                    }
                }
            })
            botBtn.setOnClickListener {
                rvDataList.smoothScrollToPosition(0)
            }
            //下拉刷新
            srlDataList.run {
                // Paging comes from the RecyclerView listener above, so this layout only handles
                // pull-to-refresh.
                setEnableLoadMore(false)
                setPrimaryColorsId(R.color.ef3b3b, R.color.white)
                setOnRefreshListener {
                    pageNum = 1
                    requestData()
                }
            }
        }

        // Each new keyword from the search event triggers a request. The observer is bound to this
        // fragment's view lifecycle.
        LiveEventBus.get<Any?>("start_search")
            .observe(viewLifecycleOwner, EventObserver(2, this))
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGoodsSearchBinding {
        return FragmentGoodsSearchBinding.inflate(inflater, container, false)
    }

    fun requestData() {
        // While this request is in flight, the hasNextPage lambda returns false.
        hasNextPage = false
        val data = viewModel.apiRequest(
            GetProductListCoroutine(
                viewModel,
                pageSize,
                pageNum,
                categoryId,
                keyword,
                null
            )
        ) { error ->
            hasNextPage = true
            (binding as FragmentGoodsSearchBinding?)?.run {
                // On failure, hasNextPage is set true first, so a failed later page can be asked
                // for again. Only a failed first page clears the list, stops paging and shows the
                // network-error layout for a NetworkException, or the empty layout otherwise.
                srlDataList.finishRefresh(false)
                (rvDataList.adapter as? HotGoodsAdapter)?.let {
                    if (pageNum == 1) {
                        it.setList(ArrayList())
                        hasNextPage = false
                        it.setEmptyView(
                            if (error is NetworkException) {
                                R.layout.layout_network_error
                            } else {
                                R.layout.layout_data_empty
                            }
                        )
                    }
                }
            }
        }
        // The observer uses the fragment as its lifecycle owner.
        data.observe(this) { result ->
            hasNextPage = true
            (binding as FragmentGoodsSearchBinding?)?.run {
                srlDataList.finishRefresh(true)
                (rvDataList.adapter as? HotGoodsAdapter)?.let { adapter ->
                    if (pageNum == 1) { //刷新
                        adapter.setList(result?.rows as MutableList<Any>?)
                    } else {//加载更多
                        result?.rows?.let { rows -> adapter.addData(rows) }
                    }
                    adapter.setEmptyView(
                        R.layout.layout_data_empty
                    )
                    // A null result or a missing flag counts as the last page.
                    hasNextPage = result?.hasNextPage ?: false
                    // Footers apply only above 6 items. With 7 items and no next page, a 50dp
                    // footer is set after a 100ms delay, and hasNextPage is read after that delay.
                    // With 6 or fewer items, any footer is removed.
                    if (adapter.data.size > 6) {
                        lifecycleScope.launch {
                            delay(100)
                            // No further pages: show the end-of-list footer
                            if (!hasNextPage) {
                                val footerView = EmptyStateBinding.inflate(layoutInflater).root
                                footerView.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    50.dp
                                )
                                adapter.setFooterView(footerView)
                            } else {
                                adapter.removeAllFooterView()
                            }
                        }
                    } else {
                        adapter.removeAllFooterView()
                    }
                    // Advanced only after a success, so a failed page keeps its number for the
                    // retry.
                    pageNum++
                }
            }
        }
    }

}
