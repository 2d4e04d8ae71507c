/*
 * Shows a paged list of serial codes with pull-to-refresh and load-more, a filter popup that sets
 * whether codes are shown, and entry points to refund a code or buy more. The paging state (page,
 * lastId, hasNextPage) is reset on refresh and advanced by loadCodeList after each successful
 * page: page 1 replaces the adapter data and later pages append to it. The helper classes in this
 * package work through the fragment's public members. PayCallback stores orderId and purchaseCount
 * before it starts the payment page, onActivityResult then opens the confirm dialog, and
 * ConfirmCallback reads those values. The refund handlers close progressDialog and call
 * showRefundResult, and closing either result dialog reloads from page 1.
 */
package app.home.helper

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import androidx.recyclerview.widget.RecyclerView
import app.base.DCBaseFragment
import app.click.ActionDispatcher2
import app.dialog.ErrorTipDialog
import app.dialog.ThreeButtonDialog
import app.home.CodeListCoroutine
import app.home.CodeResultCoroutine
import app.home.HomeViewModel
import binding.CodeFragmentBinding
import binding.CodeTabBinding
import binding.RefundDialogBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.popwindow.CJBasePopWindow
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xk.doutuan.R
import com.xk.doutuan.home.entity.CodeResult
import com.xk.doutuan.home.entity.HomeCodeBean
import com.xk.doutuan.main.MainActivity
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import app.ui.addLoadMoreListener

class CodeListFragment : DCBaseFragment<CodeFragmentBinding>() {
    /**
     * One lazy instance that is assigned to rvCode. loadCodeList only updates the list while
     * rvCode.adapter is still a HomeCodeAdapter.
     */
    val adapter by lazy { HomeCodeAdapter() }
    private val viewModelLazy by lazy { createViewModel(HomeViewModel::class.java) }
    /**
     * PayCallback passes this to startActivityForResult, and onActivityResult compares against it
     * before it shows the confirm dialog.
     */
    val requestCode = 10001
    /**
     * The chosen display mode. It is copied onto every item's show flag after each load, so
     * appended pages follow the filter choice.
     */
    var showCodes = false
    /**
     * The load-more listener reads this gate. loadCodeList sets it to false when a request starts,
     * so no second load begins while one is pending, and the response or error sets it again.
     */
    private var hasNextPage: Boolean = false
    /**
     * The next page to request, starting at 1. It is only incremented after a successful response,
     * and refresh and the result dialogs reset it to 1.
     */
    @JvmField var page: Int = 1
    /**
     * Sent with every list request. Only pull-to-refresh resets it to 0, and no response here
     * changes it.
     */
    @JvmField var lastId: Int?=0
    /**
     * PayCallback sets this and orderId once an order is created, and ConfirmCallback reads both
     * to query the result and build its toast.
     */
    var purchaseCount = 0
    var orderId = ""
    private var priceDialog: PriceDialog? = null
    private val tabBinding by lazy { CodeTabBinding.inflate(layoutInflater) }

    override fun initViews(savedInstanceState: Bundle?) {
        binding?.apply {
            rvCode.verticalLayout()
            adapter.also {
                it.addChildClickViewIds(R.id.tv_remove, R.id.bottomText)
                it.setOnItemChildClickListener { _, view, position ->
                    if (position < 0 || position >= it.data.size) return@setOnItemChildClickListener
                    if (view.id == R.id.tv_remove) {
                        it.getItem(position)?.also { item ->
                            if (item.id == null) return@also
                            // A progress dialog with its buttons hidden. DismissHandler closes it
                            // on a request error, and RefundStatusHandler closes it when an answer
                            // arrives.
                            progressDialog = ThreeButtonDialog(requireContext()).apply {
                                this.title = "退款中..."
                                btnGone()
                            }
                            progressDialog?.show()
                            // Refunds one id. DismissHandler is the error callback and the
                            // observer handles the returned status.
                            viewModel.refundResource(
                                intArrayOf(item.id!!),
                                DismissHandler(this@CodeListFragment)
                            ).observe(this@CodeListFragment) { status ->
                                RefundStatusHandler(this@CodeListFragment).invoke(status)
                            }
                        }
                    } else ActionDispatcher2(8, it, this@CodeListFragment).onItemChildClick(it, view, position)
                }
            }
            rvCode.adapter = adapter
            // Load-more calls loadCodeList and reads hasNextPage through a lambda, so it sees the
            // current value each time.
            rvCode.addLoadMoreListener(
                refreshLayout,
                5,
                { loadCodeList() },
                { hasNextPage })
            //判断滚动边界
            var scrolled = 0
            rvCode.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrolled += dy

                }
            })
            //下拉刷新设置
            with(refreshLayout) {
                // The refresh layout's own load-more is turned off because paging is driven by the
                // RecyclerView listener above.
                setEnableLoadMore(false)
                setPrimaryColorsId(R.color.colorPrimary, R.color.refresh_text_color)
                setRefreshHeader(ClassicsHeader(requireContext()))
                setOnRefreshListener(OnRefreshListener {
                    // Resets paging so the next response replaces the list. Setting hasNextPage to
                    // false also blocks load-more while the reload runs.
                    page = 1
                    hasNextPage = false
                    lastId = 0
                    loadUnusedCount()
                    loadCodeList()
                })
            }
            //toolbar tab滚动监听
            appBarLayout.addOnOffsetChangedListener(FragmentAppBarListener(this, this@CodeListFragment))
            tvFilter.setOnClickListener {
                // The mask stays visible while the popup is open, and popWindow's dismiss listener
                // hides it again.
                viewMask.isVisible = true
                popWindow.showAsDropDown(tvFilter)
            }
            tvBuy.setOnClickListener {
                viewModel.getCommonConfig().observe(this@CodeListFragment) { config ->
                    if (config != null) {
                        val context = requireContext()
                        // A missing activeCodePrice becomes 0.0. A new PriceDialog is built on
                        // each click, and its PayCallback listener creates the order.
                        val price = (config.activeCodePrice ?: "0.0").toDouble()
                        priceDialog = PriceDialog(context, price)
                        priceDialog?.show()
                        priceDialog?.listener = PayCallback(this@CodeListFragment)
                    }
                }
            }
            //查看已使用序列号
            tvUsed.setOnClickListener {
                ARouter.getInstance().build("/app/code_manager").navigation()
            }
        }

        tabBinding.apply {
            tvShowCode.setOnClickListener {
                // Marks every loaded item as shown and records the mode so later pages follow it.
                // notifyDataSetChanged then redraws all rows.
                showCodes = true
                adapter.data.forEach {
                    it.show = true
                }
                adapter.notifyDataSetChanged()
                updateTabColor(0)
                popWindow.dismiss()
            }
            tvHideCode.setOnClickListener {
                showCodes = false
                adapter.data.forEach {
                    it.show = false
                }
                adapter.notifyDataSetChanged()
                updateTabColor(1)
                popWindow.dismiss()
            }
            tvUsedCode.setOnClickListener {
                // This only highlights the tab and navigates. Loaded items keep their show flag
                // until the next load applies showCodes.
                showCodes = false
                updateTabColor(2)
                this@CodeListFragment.binding?.let {
                    ARouter.getInstance().build("/app/code_manager").navigation()
                }
            }
        }
        // At start the used tab (index 2) is highlighted, and the count and first page are
        // requested.
        updateTabColor(2)
        loadUnusedCount()
        loadCodeList()
    }

    /**
     * One ErrorTipDialog is created on first use and reused for every refund. Status -1 means
     * failure, 0 pending and 1 success, and any other value leaves the previous content. Only a
     * null message falls back to the default failure text.
     */
    fun showRefundResult(status: Int, message: String?) {
        if (refundDialog == null) {
            refundDialog = ErrorTipDialog(requireContext())
        }
        refundDialog?.show()
        refundDialog?.also {
            when (status) {
                -1 -> {
                    (it.binding as RefundDialogBinding).closeImage.setImageResource(R.mipmap.ic_refund_fail)
                    (it.binding as RefundDialogBinding).tipTitle.text = "退款失败"
                    (it.binding as RefundDialogBinding).tvStatus.text = message ?: "系统审核失败"
                }
                0 -> {
                    (it.binding as RefundDialogBinding).closeImage.setImageResource(R.mipmap.ic_refund_wait)
                    (it.binding as RefundDialogBinding).tipTitle.text = "退款申请中"
                    (it.binding as RefundDialogBinding).tvStatus.text = "请稍后查看退款状态"
                }
                1 -> {
                    (it.binding as RefundDialogBinding).closeImage.setImageResource(R.mipmap.ic_refund_ok)
                    (it.binding as RefundDialogBinding).tipTitle.text = "退款成功"
                    (it.binding as RefundDialogBinding).tvStatus.text = "请在原支付账号中查收"
                }
            }
        }
        // The listener is set again on each call. Closing the dialog sets page back to 1 and
        // reloads both the count and the list.
        refundDialog?.setOnDismissListener {
            page = 1
            loadUnusedCount()
            loadCodeList()
        }
    }

    /**
     * Index 0 is shown, 1 hidden and 2 used. The matching tab gets black_white and the others get
     * unSelectedColor, so any other index greys all three.
     */
    fun updateTabColor(
        index: Int
    ) {
        with(tabBinding) {
            tvShowCode.setTextColor(
                if (index == 0) ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.black_white
                ) else ContextCompat.getColorStateList(requireContext(), R.color.unSelectedColor)
            )
            tvHideCode.setTextColor(
                if (index == 1) ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.black_white
                ) else ContextCompat.getColorStateList(requireContext(), R.color.unSelectedColor)
            )
            tvUsedCode.setTextColor(
                if (index == 2) ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.black_white
                ) else ContextCompat.getColorStateList(requireContext(), R.color.unSelectedColor)
            )
        }
    }

    /**
     * Public so the helper classes can issue requests through the same HomeViewModel.
     */
    val viewModel: HomeViewModel get() = viewModelLazy

    fun loadUnusedCount(
    ) {
        // Each call adds a new observer that writes unusedCount into the label.
        viewModel.apiRequest(CodeResultCoroutine(viewModel, null)).observe(this) {
            binding?.tvUnusedCount?.text = (it?.unusedCount).toString()
        }
    }

    fun loadCodeList() {
        hasNextPage = false
        // The trailing lambda is the failure callback. It marks the refresh as failed and sets
        // hasNextPage to true so load-more can retry. On page 1 it clears the list and shows a
        // network or generic error view, while later-page failures keep the data already loaded.
        viewModel.apiRequest(
            CodeListCoroutine(
                viewModel,
                lastId,
                20,
                page,
                null
            )
        ) {
            hasNextPage = true
            binding?.apply {
                refreshLayout.finishRefresh(false)
                val adapter = rvCode.adapter
                if (adapter is HomeCodeAdapter) {
                    if (page == 1) {
                        adapter.setNewInstance(mutableListOf())
                        if (it is NetworkException) {
                            adapter.setEmptyView(R.layout.net_work_error_layout)
                        } else {
                            adapter.setEmptyView(R.layout.cj_load_error_layout)
                        }
                    }
                }
            }
        }.observe(this) {
            //是否加载成功
            hasNextPage = true
            binding?.apply {
                refreshLayout.finishRefresh(true)
                val adapter = rvCode.adapter
                if (adapter is HomeCodeAdapter) {
                    if (page == 1) {
                        // Page 1 replaces the data, and a null rows list is passed on as null.
                        // Later pages append, and null rows add nothing.
                        adapter.setNewInstance(it?.rows as MutableList<HomeCodeBean>?)
                    } else {
                        it?.rows?.let { rows -> adapter.addData(rows) }
                    }
                    //设置当前展示模式
                    adapter.data.forEach { item ->
                        item.show = showCodes
                    }
                    adapter.notifyDataSetChanged()
                    // The empty view is set after the data, so it only appears when the list ended
                    // up empty.
                    adapter.setEmptyView(R.layout.cj_empty_data_layout)
                    //有数据时获取序列号信息
                    if (adapter.data.size > 0) {
                        // ShowCodesCoroutine runs in lifecycleScope, so it is cancelled together
                        // with the fragment's lifecycle. An empty list removes the header views
                        // instead.
                        lifecycleScope.launch {
                            ShowCodesCoroutine(adapter, this@CodeListFragment).execute()
                        }
                    } else {
                        adapter.removeAllHeaderView()
                    }
                    // For example, page 1 answered with hasNextPage true leaves page at 2, and
                    // load-more can fetch it. A missing flag counts as no further page.
                    hasNextPage = it?.hasNextPage == true
                    page++
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is the return from the payment page opened by PayCallback. The result code is not
        // checked, and the confirm dialog always opens.
        if (requestCode == this.requestCode) {
            confirmDialog.show()
        }
    }

    val popWindow by lazy {
        // 139dp wide and dismissed by an outside touch. Closing it hides the mask.
        CJBasePopWindow.PopupWindowBuilder(requireContext())
            .size(139.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setView(tabBinding.root)
            .enableBackgroundDark(false)
            .enableOutsideTouchableDissmiss(true)
            .setOnDissmissListener {
                binding?.viewMask?.isVisible = false
            }.create()
    }

    private val confirmDialog by lazy {
        // A single lazy instance. ConfirmCallback queries the order on confirm, and any dismissal
        // reloads the count and the list from page 1.
        ConfirmDialog(requireContext()).apply {
            listener = ConfirmCallback(this@CodeListFragment)
            setOnDismissListener {
                page = 1
                loadUnusedCount()
                loadCodeList()
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, group: ViewGroup?): CodeFragmentBinding {
        return CodeFragmentBinding.inflate(inflater, group, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Calls checkTiktokAuth each time the fragment becomes visible. The cast requires the host
        // activity to be a MainActivity.
        if (!hidden) (activity as MainActivity).checkTiktokAuth()
    }

    /**
     * Public so DismissHandler and RefundStatusHandler can close it.
     */
    var progressDialog: ThreeButtonDialog? = null
    private var refundDialog: ErrorTipDialog? = null

    /** Shows the unused serial code count a statistics answer carries. */
    class CheckCardAction(private val fragment: CodeListFragment) : (CodeResult?) -> Unit {
        override fun invoke(result: CodeResult?) {
            fragment.binding?.tvUnusedCount?.text = (result?.unusedCount).toString()
        }
    }

    companion object {
        const val defaultState = 0
        const val DEFAULT_TAB = 0
        const val DEFAULT_INDEX = 0
    }
}
