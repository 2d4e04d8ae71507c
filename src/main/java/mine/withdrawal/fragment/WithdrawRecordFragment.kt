/*
 * Shows one category's withdrawal records as a paged list through WalletViewModel and
 * WithdrawStatusAdapter, following the same loading flow as IncomeFragment but with no row tap
 * handling. loadData sends the current page; a success replaces the list on page 1 or appends to
 * it and then advances page, while a failure on page 1 empties the list and chooses an empty view
 * by error type. Refresh, load-more and both response callbacks share page and hasNextPage.
 */
package mine.withdrawal.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.DCBaseFragment
import app.callbacks.ViewActionDispatcher
import app.wallet.adapter.WithdrawStatusAdapter
import binding.EmptyStateBinding
import binding.FragmentListBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import app.ui.addLoadMoreListener
import wallet.withdrawal.GetRecorderContinuation
import wallet.withdrawal.WalletViewModel

/**
 * @Description: 提现记录
 */
class WithdrawRecordFragment : DCBaseFragment<ViewBinding>() {

    companion object {
        const val DEFAULT_CATEGORY_ID = 0
    }

    private var categoryId: Int = DEFAULT_CATEGORY_ID
    /**
     * Public, so code outside can also reset it before calling loadData; holds the next page to
     * request.
     */
    var page = 1
    private val pageSize = 20
    private var hasNextPage = false

    private val viewModel: WalletViewModel by lazy { createViewModel(WalletViewModel::class.java) }

    override fun initViews(savedInstanceState: Bundle?) {
        // getInt gives 0 for a missing key, so the fallback applies only when there are no
        // arguments.
        categoryId = arguments?.getInt("category_id") ?: DEFAULT_CATEGORY_ID
        val divider = CJDecoration(requireContext()).apply {
            setVerticalItemOffsets(0.dp)
            setHasHead(true)
            setHeadDivideHeight(0.dp)
            setDivideColor(Color.parseColor("#f7f7f7"))
        }

        (binding as FragmentListBinding?)?.let {
            it.recyclerView.verticalLayout().apply {
                // Adds the divider only if the RecyclerView has no decoration yet.
                if (itemDecorationCount == 0) {
                    addItemDecoration(divider)
                }
            }.adapter = WithdrawStatusAdapter()

            it.recyclerView.addLoadMoreListener(
                null,
                2,
                {
                    loadData()
                },
                { hasNextPage }
            )

            it.refreshLayout.let {
                it.isRefreshing = false
                it.setColorSchemeResources(R.color.color_eb5a58, R.color.white)
                it.setOnRefreshListener {
                    // Restarting at page 1 makes the response replace the list.
                    page = 1
                    loadData()
                }
            }
        }
        loadData()
    }

    /**
     * Public; it always requests the page currently stored, so page 1 replaces the list and higher
     * pages append.
     */
    fun loadData() {
        hasNextPage = false
        viewModel.apiRequest(
            GetRecorderContinuation(viewModel, categoryId, page, pageSize, null),
            ({ throwable ->
                hasNextPage = true
                (binding as FragmentListBinding?)?.let {
                    (requireActivity() as WalletActivity).hideRefreshing()
                    val adapter = it.recyclerView.adapter as? WithdrawStatusAdapter
                    adapter?.apply {
                        // After a failed later page the rows stay and hasNextPage is true, and
                        // because page was not advanced the next loadData asks for that page
                        // again.
                        if (page == 1) {
                            setList(mutableListOf())
                            hasNextPage = false
                            if (throwable is NetworkException) {
                                setEmptyView(R.layout.activity_filter_user_info)
                            } else {
                                setEmptyView(R.layout.activity_first_following)
                            }
                        }
                    }
                }
            })
        ).observe(this) { response ->
            (requireActivity() as WalletActivity).hideRefreshing()
            hasNextPage = true
            (binding as FragmentListBinding?)?.let {
                val adapter = it.recyclerView.adapter as? WithdrawStatusAdapter
                adapter?.apply {
                    if (page == 1) {
                        // A null response passes null to setList; on later pages null rows add
                        // nothing.
                        setList(response?.rows as MutableList?)
                    } else if (response != null) {
                        response.rows?.let { rows -> this.addData(rows) }
                    }
                    // Reset on each success so an earlier error layout does not remain.
                    setEmptyView(R.layout.activity_first_following)
                    // A null response or null flag ends paging.
                    hasNextPage = response?.hasNextPage ?: false
                    if (data.size > 0) {
                        lifecycleScope.launch {
                            // Launched in lifecycleScope because the footer check suspends for its
                            // delay.
                            showFooterWithdraw(adapter, this@WithdrawRecordFragment)
                        }
                    } else {
                        removeAllFooterView()
                    }
                    // Advanced even when the page came back empty.
                    page++
                }
            }
        }
    }

    /** As IncomeFragment: once laid out, the end footer shows only if the list scrolls and no page is left. */
    private suspend fun showFooterWithdraw(adapter: WithdrawStatusAdapter, fragment: WithdrawRecordFragment) {
        // Waits 100 ms so the new rows are laid out before scrolling is measured.
        kotlinx.coroutines.delay(100)
        if ((adapter.recyclerView.canScrollVertically(-1) || adapter.recyclerView.canScrollVertically(1)) && !fragment.hasNextPage) {
            // Inflated anew for each check and sized full width by 50 dp.
            val footer = EmptyStateBinding.inflate(fragment.layoutInflater).root
            footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
            adapter.setFooterView(footer)
        } else {
            adapter.removeAllFooterView()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentListBinding.inflate(inflater, container, false)
    }
}
