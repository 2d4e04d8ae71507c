/*
 * Shows one category's income and withdrawal entries as a paged list, loaded through
 * WalletViewModel and shown by IncomeWithdrawAdapter. initViews wires the divider, row taps,
 * load-more and pull-to-refresh, then requests the first page. requestData is the single loading
 * path: a success replaces the list on page 1 or appends to it, then advances page. page and
 * hasNextPage are shared by all these callbacks.
 */
package mine.withdrawal.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.DCBaseFragment
import app.callbacks.ActionDispatcher
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo
import app.wallet.adapter.IncomeWithdrawAdapter
import binding.EmptyStateBinding
import binding.FragmentListBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import app.ui.addLoadMoreListener
import wallet.withdrawal.GetRecorderContinuation
import wallet.withdrawal.WalletViewModel

/**
 * @Description: 收支明细
 */
class IncomeFragment : DCBaseFragment<ViewBinding>() {

    companion object {
        const val DEFAULT_CATEGORY_ID = 0
    }

    private var categoryId: Int = DEFAULT_CATEGORY_ID
    /**
     * Next page to request, starting at 1; refresh resets it and each success advances it, so
     * after page 3 succeeds it holds 4.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Read by the load-more listener through a lambda; false while a request runs, then taken from
     * the response.
     */
    private var hasNextPage = false

    private val viewModel: WalletViewModel by lazy { createViewModel(WalletViewModel::class.java) }

    override fun initViews(savedInstanceState: Bundle?) {
        // getInt already returns 0 for a missing key, so the fallback only matters when arguments
        // is null.
        categoryId = arguments?.getInt("category_id") ?: DEFAULT_CATEGORY_ID
        val divider = CJDecoration(requireContext()).apply {
            setVerticalItemOffsets(0.dp)
            setHasHead(true)
            setHeadDivideHeight(0.dp)
            setDivideColor(Color.parseColor("#f7f7f7"))
        }

        (binding as FragmentListBinding?)?.let {
            it.recyclerView.verticalLayout().apply {
                // Checked so the divider is not stacked on a RecyclerView that already carries a
                // decoration.
                if (itemDecorationCount == 0) {
                    addItemDecoration(divider)
                }
            }.adapter = IncomeWithdrawAdapter().apply {
                addChildClickViewIds(2131363105)
                addChildClickViewIds(2131362013)
                // Taps on the amount of a row other than category 2 open its billing details.
                setOnItemChildClickListener { adapter, view, i ->
                    val data = adapter.data[i] as WithdrawInfo
                    if (data.category != 2 && view.id == R.id.value_indicator) {
                        ARouter.getInstance().build("/app/wallet/billingDetail")
                            .withString("orderId", data.orderId)
                            .withInt("status", 0)
                            .withString("title", "已入账明细")
                            .navigation()
                    }
                }
            }

            // Load-more requests the current page, which the last success already advanced.
            it.recyclerView.addLoadMoreListener(
                null,
                2,
                {
                    requestData()
                },
                { hasNextPage }
            )

            it.refreshLayout.let {
                it.isRefreshing = false
                it.setColorSchemeResources(R.color.color_eb5a58, R.color.white)
                it.setOnRefreshListener {
                        // Back to page 1 so the response replaces the list rather than appending
                        // to it.
                        page = 1
                        requestData()
                    }
            }
        }
        requestData()
    }

    private fun requestData() {
        hasNextPage = false
        viewModel.apiRequest(
            GetRecorderContinuation(
                viewModel,
                categoryId,
                page,
                pageSize,
                null
            ),
            ({ throwable ->
                hasNextPage = true
                (binding as FragmentListBinding?)?.let {
                    (requireActivity() as WalletActivity).hideRefreshing()
                    val adapter = it.recyclerView.adapter as? IncomeWithdrawAdapter
                    adapter?.apply {
                        // Only a failed first page clears the list and ends paging, with one empty
                        // layout for NetworkException and another otherwise. After a failed later
                        // page the rows stay and hasNextPage is true, and since page was not
                        // advanced, the next requestData asks for that page again.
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
                val adapter = it.recyclerView.adapter as? IncomeWithdrawAdapter
                adapter?.apply {
                    if (page == 1) {
                        // Page 1 replaces the rows; a null response passes null to setList.
                        setList(response?.rows as MutableList?)
                    } else if (response != null) {
                        // Later pages append; a null response or null rows add nothing.
                        response.rows?.let { it1 -> this.addData(it1) }
                    }
                    // Reset on every success, replacing the error layout a failed first page may
                    // have set.
                    setEmptyView(R.layout.activity_first_following)
                    // The response's flag decides; a null response or null flag ends paging.
                    hasNextPage = response?.hasNextPage ?: false
                    if (data.size > 0) {
                        // once the list has laid out, show the end footer only if it scrolls and no page is left
                        lifecycleScope.launch {
                            // 100 ms gives the new rows time to lay out before canScrollVertically
                            // is read.
                            delay(100)
                            if ((this@apply.recyclerView.canScrollVertically(-1) || this@apply.recyclerView.canScrollVertically(1)) && hasNextPage.not()) {
                                // A new footer is inflated on each success and sized full width by
                                // 50 dp.
                                val headView = EmptyStateBinding.inflate(layoutInflater).root
                                headView.layoutParams =
                                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
                                setFooterView(headView)
                            } else {
                                removeAllFooterView()
                            }
                        }
                    } else {
                        removeAllFooterView()
                    }
                    // Advanced after every success, even an empty page, so the next request asks
                    // for the following page.
                    page++
                }
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        return FragmentListBinding.inflate(inflater, container, false)
    }
}
