/*
 * Shows a paged, pull-to-refresh list of invite codes that can be filtered by status from a popup
 * grid of status chips, and opens an audit dialog whose submitted remark can restart the list.
 * initViews sets up the chip grid, the main list with its load-more, refresh and click handlers,
 * and then calls loadData for the first page. loadData picks the all-status or the by-status
 * request from statusFilter. Its success and error paths both read and change the shared page,
 * hasNextPage and adapter state. page only advances on success, so callers that want to start over
 * set page to 1 before calling loadData.
 */
package codemanager

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.base.DCBaseFragment
import app.callbacks.InviteCodeHelper
import app.callbacks.MultiEventListener
import app.callbacks.ViewActionDispatcher
import app.click2.ClickDispatcher
import app.click2.ClickRouter
import app.dialog.InputLengthDialog
import app.ui.addLoadMoreListener
import binding.EmptyStateBinding
import binding.InventCodeFragmentBinding
import binding.InventCodeLayoutBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.popwindow.CJBasePopWindow
import com.cj.common.tools.AppScreenMgr
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.codemanager.AuditInfo
import com.xk.doutuan.codemanager.InventCodeInfo
import com.xk.doutuan.codemanager.SelectInfo
import com.xk.doutuan.widget.RecyclerViewAtViewPager2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import ui.status.LiveDataObserverC

class InventCodeFragment: DCBaseFragment<InventCodeFragmentBinding>() {
    companion object {
        const val ZERO = 0
    }


    val viewModel: CodeViewModel by lazy { createViewModel(CodeViewModel::class.java) }
    /**
     * Built once and shared: initViews fills its grid with chips and popupWindow uses its root as
     * content, so the popup shows the grid set up there.
     */
    val layoutBinding: InventCodeLayoutBinding by lazy { InventCodeLayoutBinding.inflate(layoutInflater) }
    /**
     * Main list adapter, null until initViews runs; both result paths in loadData skip list
     * updates while it is null.
     */
    var adapter: ExamineCodeAdapter2? = null
    /**
     * Next page to request. Page 1 replaces the list and later pages append to it.
     */
    var page = 1
    val pageSize = 20
    /**
     * Gate read by the load-more listener. loadData sets it false at the start and sets it again
     * when a result or error arrives.
     */
    var hasNextPage = false
    // -1 requests codes of every status
    var statusFilter = -1
    /**
     * Copied onto every loaded InventCodeInfo.show after each successful page.
     */
    var showCodes = false
    // Row of the status chip now chosen in the popup.
    var selectedPosition = 0
    var pendingCount = 0
    /**
     * A single dialog instance is reused, so each AuditInfoHandler call overwrites its texts and
     * listener.
     */
    val auditDialog: InputLengthDialog by lazy { InputLengthDialog(requireContext()) }

    override fun initViews(bundle: Bundle?) {
        binding?.swipeRefresh?.setColorSchemeColors(Color.parseColor("#243154"))

        // The first value of each chip is the status sent as statusFilter. Only the -1 chip starts
        // selected, which matches the default statusFilter and selectedPosition 0.
        val data = arrayListOf(
            SelectInfo(-1, "全部", true),
            SelectInfo(2, "未使用", false),
            SelectInfo(3, "已使用", false),
            SelectInfo(0, "审核中", false),
            SelectInfo(1, "已拒绝", false)
        )
        layoutBinding.statusButton.setOnClickListener(InventCodeClickListener(this, 1))
        // With three columns, the five chips fill two rows.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        // This local adapter shadows the field, so the grid's adapter is never stored in
        // this.adapter.
        val adapter = ExamineCodeAdapter2(1).apply {
            setOnItemClickListener(ViewActionDispatcher(9, this@InventCodeFragment))
        }
        layoutBinding.recyclerView.apply { this.layoutManager = layoutManager; setHasFixedSize(true); this.adapter = adapter }
        adapter.setList(data)

        binding?.retryView?.setOnClickListener(InventCodeClickListener(this, 0))
        val itemDecoration = CJDecoration(requireContext()).apply {
            setVerticalItemOffsets(2.dp)
            setHasHead(true)
            setHasFoot(true)
            setHeadDivideHeight(2.dp)
            setFootDivideHeight(10.dp)
            setDivideColor(Color.parseColor("#f7f7f7"))
        }
        // The main list adapter is kept in the field because loadData's callbacks read it.
        this.adapter = ExamineCodeAdapter2(0).apply {
            setOnItemChildClickListener(InviteCodeHelper(8))
        }
        binding?.recyclerView?.apply {
            verticalLayout()
            this.addItemDecoration(itemDecoration)
            this.adapter = this@InventCodeFragment.adapter
            // The last lambda reads the hasNextPage field each time it runs rather than a copy, so
            // the changes loadData makes are seen.
            this.addLoadMoreListener(null, 5, { loadData() }) { hasNextPage }
        }
        binding?.swipeRefresh?.setOnRefreshListener(MultiEventListener(7, this))
        binding?.actionText?.setOnClickListener(ClickRouter(2, this))
        binding?.titleText?.setOnClickListener(ClickDispatcher(2, this))
        // Requests page 1 with statusFilter -1, which means every status.
        loadData()
    }

    /**
     * Checks the required children one by one and keeps missingId on the ID now being checked. If
     * a view is absent, the exception names the first missing one. The third RelativeLayout is
     * only checked for presence and is not passed to the binding.
     */
    override fun getViewBinding(inflater: LayoutInflater, group: ViewGroup?): InventCodeFragmentBinding {
        val view = layoutInflater.inflate(2131558602, group, false)
        var missingId = 2131361940
        val actionText = ViewBindings.findChildViewById<TextView>(view, 2131361940)
        if (actionText != null) {
            missingId = 2131362247
            val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362247)
            if (imageView != null) {
                missingId = 2131362444
                if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362444) != null) {
                    missingId = 2131362464
                    val titleLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362464)
                    if (titleLayout != null) {
                        missingId = 2131362747
                        val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, 2131362747)
                        if (swipeRefresh != null) {
                            missingId = 2131362793
                            val recyclerView = ViewBindings.findChildViewById<RecyclerViewAtViewPager2>(view, 2131362793)
                            if (recyclerView != null) {
                                missingId = 2131363159
                                val titleText = ViewBindings.findChildViewById<CJBoldTextView>(view, 2131363159)
                                if (titleText != null) {
                                    missingId = 2131363306
                                    val retryView = ViewBindings.findChildViewById<TextView>(view, 2131363306)
                                    if (retryView != null) {
                                        return InventCodeFragmentBinding(
                                            view as ConstraintLayout, actionText, imageView, titleLayout,
                                            swipeRefresh, recyclerView, titleText, retryView
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the SwipeRefreshLayout is absent, missingId still holds its ID, so the
        // message gives that view's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Built on first access: full screen width, height that wraps its content, no dimmed
     * background, and it closes on a touch outside.
     */
    val popupWindow: CJBasePopWindow by lazy {
        CJBasePopWindow.PopupWindowBuilder(requireContext())
            .size(AppScreenMgr.getScreenWidth(requireContext()), ViewGroup.LayoutParams.WRAP_CONTENT)
            .setView(layoutBinding.root)
            .enableBackgroundDark(false)
            .enableOutsideTouchableDissmiss(true)
            .setOnDissmissListener(PopupDismissListener(this, 1))
            .create()
    }

    fun loadData() {
        hasNextPage = false
        // Sets hasNextPage true first. Only on page 1 does it clear the list and turn it back to
        // false. So if page 3 fails, page stays 3 and hasNextPage stays true, and the next
        // load-more asks for page 3 again.
        val errorHandler: (Throwable) -> Unit = { error ->
            hasNextPage = true
            if (binding != null) {
                binding?.swipeRefresh?.isRefreshing = false
                val adapter = adapter
                if (adapter != null && page == 1) {
                    adapter.setList(ArrayList())
                    hasNextPage = false
                    // A NetworkException gets a different empty layout from every other error.
                    if (error is NetworkException) {
                        adapter.setEmptyView(2131558619)
                    } else {
                        adapter.setEmptyView(R.layout.empty_layout)
                    }
                }
            }
        }
        // -1 means no status filter. Any other value is passed to the status-specific request.
        val apiRequest2 = if (statusFilter == -1) {
            viewModel.apiRequest(
                InventCodeListCoroutine(viewModel, page, pageSize, null),
                errorHandler)
        } else {
            viewModel.apiRequest(
                InventCodeListStatusCoroutine(viewModel, page, pageSize, statusFilter, null),
                errorHandler)
        }
        // The fragment is the lifecycle owner, so results are only delivered while it is active.
        apiRequest2.observe(
            this,
            LiveDataObserverC(3) { t: Any? ->
                val inventCodeListInfoDCBaseListResponse = t as DCListResponse<InventCodeInfo>?
                hasNextPage = true
                val binding = this.binding
                if (binding != null) {
                    binding.swipeRefresh.isRefreshing = false
                    val adapter = adapter
                    if (adapter != null) {
                        // Page 1 replaces the list, even with null rows. A later page with null
                        // rows adds nothing.
                        if (page == 1) adapter.setList(inventCodeListInfoDCBaseListResponse?.getRows() as MutableList<Any>?) else inventCodeListInfoDCBaseListResponse?.getRows()
                            ?.let { adapter.addData(it) }

                        // Every item is cast to InventCodeInfo, so the adapter must hold only that
                        // type.
                        adapter.data.forEach { info -> (info as InventCodeInfo).show = showCodes }
                        adapter.notifyDataSetChanged()
                        adapter.setEmptyView(R.layout.empty_layout)
                        // A null response ends paging, because the load-more gate stays false.
                        hasNextPage =
                            if (inventCodeListInfoDCBaseListResponse != null) inventCodeListInfoDCBaseListResponse.getHasNextPage() else false
                        if (adapter.data.size > 0) {
                            lifecycleScope.launch {
                                // Let the list lay out before checking whether it scrolls
                                delay(100)
                                // NO_POSITION is -1, so this asks whether the list can scroll up
                                // or down. If it can and no pages remain, a 50 dp empty-state view is set
                                // as the footer; otherwise the footer is removed.
                                if ((adapter.recyclerView.canScrollVertically(RecyclerView.NO_POSITION) || adapter.recyclerView.canScrollVertically(1)) && !hasNextPage) {
                                    val emptyView = EmptyStateBinding.inflate(layoutInflater).root
                                    emptyView.layoutParams =
                                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
                                    adapter.setFooterView(emptyView)
                                } else adapter.removeAllFooterView()
                            }
                        } else {
                            // With no rows there is nothing to scroll, so any footer is removed.
                            adapter.removeAllFooterView()
                        }
                        // Advances only on success, whatever the number of rows. After page 1
                        // loads, the next load-more asks for page 2.
                        page++
                    }
                }
            }
        )
    }

}

/**
 * On any error it only hides the view model's loading indicator.
 */
class RetryOnErrorHandler(val fragment: InventCodeFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        fragment.viewModel.hideLoading()
    }

}

/**
 * Receives the audit lookup result, shows the dialog with the name and phone, and attaches a new
 * RemarkSubmitter.
 */
class AuditInfoHandler(
    val fragment: InventCodeFragment,
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        val data = t as AuditInfo?
        fragment.viewModel.hideLoading()
        if (data == null) return
        fragment.auditDialog.show()
        fragment.auditDialog.binding.tvBoldTitle.text = data.name
        fragment.auditDialog.binding.tvTitle.text = data.phone
        // A new submitter replaces the previous listener on the shared dialog.
        fragment.auditDialog.listener = RemarkSubmitter(
            fragment
        )
    }
}
