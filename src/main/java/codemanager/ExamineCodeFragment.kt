/*
 * Shows the list of invite codes awaiting audit, with a status filter popup, pull-to-refresh,
 * paging, and approve or reject actions. Picking a chip in the popup sets codeType, resets pageNo
 * to 1 and calls loadData. Refresh and the initial load also start at page 1, while load-more asks
 * for the current pageNo. loadData chooses the all-codes or by-status request from codeType and
 * applies only the newest response through loadSeq. After each applied response it replaces or
 * appends rows, updates hasNextPage and advances pageNo. Reject and approve go through reusable
 * dialogs whose listener objects send the request and reload from page 1 when the server answers
 * with code 200.
 */
package codemanager

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.base.DCBaseFragment
import binding.EmptyStateBinding
import binding.ExamineCodeBinding
import binding.InventCodeLayoutBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.getDp
import com.cj.common.extention.verticalLayout
import com.cj.common.popwindow.CJBasePopWindow
import com.cj.common.tools.AppScreenMgr
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.codemanager.ExamineCodeInfo
import com.xk.doutuan.codemanager.SelectInfo
import com.xk.doutuan.widget.RecyclerViewAtViewPager2
import app.home.helper.ConfirmDialog
import app.dialog.EditTextLimitDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import app.ui.addLoadMoreListener
import utils.ViewUtils

class ExamineCodeFragment : DCBaseFragment<ExamineCodeBinding>() {

    val viewModel: CodeViewModel by lazy {
        createViewModel(CodeViewModel::class.java)
    }
    /**
     * Content of the filter popup, inflated once and reused each time the popup is shown.
     */
    val contentBinding: InventCodeLayoutBinding by lazy {
        InventCodeLayoutBinding.inflate(layoutInflater)
    }
    var listAdapter: ExamineCodeAdapter? = null
    /**
     * Page to request next; it is reset to 1 before a refresh or a filter change and incremented
     * after every applied response.
     */
    var pageNo: Int = 1
    private val pageSize: Int = 20
    /**
     * -1 means no status filter and uses the all-codes request; any other value is a chip id sent
     * to the by-status request.
     */
    var codeType = -1
    // Row of the status chip now chosen in the popup.
    var selectedPosition = 0
    var totalCount: Int = 0
    /**
     * Read by the load-more listener; loadData clears it first so no further page is requested
     * while a call is in flight.
     */
    var hasNextPage: Boolean = false
    // Counts loadData calls so only the newest request's response is applied.
    private var loadSeq = 0
    /**
     * One dialog is reused for every reject; its listener is replaced on each open so it acts on
     * the row last tapped.
     */
    val remarkDialog: EditTextLimitDialog by lazy {
        EditTextLimitDialog(requireContext())
    }
    val approveDialog: ConfirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    /**
     * Built lazily on first use, full screen width, and dismissed by a touch outside it.
     */
    val filterPopup: CJBasePopWindow by lazy {
        CJBasePopWindow.PopupWindowBuilder(requireContext())
            .size(AppScreenMgr.getScreenWidth(requireContext()), ViewGroup.LayoutParams.WRAP_CONTENT)
            .setView(contentBinding.root)
            .enableBackgroundDark(false)
            .enableOutsideTouchableDissmiss(true)
            .setOnDissmissListener {
            }.create()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding?.refreshLayout?.setColorSchemeColors(Color.parseColor("#243154"))
        contentBinding.apply {
            // Each chip id becomes codeType when picked; "全部" (-1) starts selected to match the
            // initial codeType.
            val keyList = arrayListOf(
                SelectInfo(-1, "全部", true),
                SelectInfo(0, "待审核", false),
                SelectInfo(1, "已通过", false),
                SelectInfo(2, "已拒绝", false)
            )
            statusButton.setOnClickListener {
                filterPopup.dissmiss()
            }
            // viewType 1 gives the chips the filter layout and registers no child clicks.
            val adapterCode = ExamineCodeAdapter2(1).apply {
                // 设置点击事件
                setOnItemClickListener { _, _, position ->
                    keyList.forEachIndexed { index, selectInfo ->
                        selectInfo.selected = position == index
                    }
                    notifyDataSetChanged()
                    // The row index maps to a status id, e.g. tapping index 2 gives codeType 1.
                    codeType = keyList[position].id
                    filterPopup.dissmiss()
                    // pageNo is reset so the response replaces the list instead of appending to
                    // the old filter's rows.
                    pageNo = 1
                    loadData()
                }
            }
            recyclerView.layoutManager =
                GridLayoutManager(requireContext(), 3)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapterCode
            adapterCode.setList(keyList)
        }
        binding?.filterText?.setOnClickListener {
            filterPopup.showAsDropDown(it)
        }
        val decoration = CJDecoration(requireContext())
        decoration.setVerticalItemOffsets(10.getDp())
        decoration.setHasFoot(true)
        decoration.setFootDivideHeight(10.getDp())
        decoration.setDivideColor(Color.parseColor("#f7f7f7"))
        listAdapter = ExamineCodeAdapter()
        // The tapped position is captured into a new listener object, which reads the row later
        // when the dialog is confirmed.
        listAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_invent_code_no_use_block_up, R.id.item_invent_code_used_block_up -> {
                    //拒绝申请理由
                    remarkDialog.listener = RejectListener(this, adapter, position)
                    remarkDialog.show()
                }

                R.id.item_invent_code_get_use_agree, R.id.item_invent_code_used_agree_text -> {
                    //审核通过
                    approveDialog.listener = ApproveListener(this, adapter, position)
                    approveDialog.show()
                }
            }
        }
        binding?.apply {
            recyclerView.verticalLayout()
            recyclerView.addItemDecoration(decoration)
            recyclerView.adapter = listAdapter
            // The first lambda requests the current pageNo; the second lambda gates it on
            // hasNextPage.
            recyclerView.addLoadMoreListener(null, 5,
                { loadData() },
                { hasNextPage })
            refreshLayout.setOnRefreshListener {
                pageNo = 1
                loadData()
            }
        }
        // The first load asks for page 1 with no status filter.
        loadData()
    }

    /**
     * Looks up each required child view by id. missingId is updated before every lookup, so the
     * thrown exception names the first view that is absent. The root itself is cast to
     * SwipeRefreshLayout and passed as both the root and refreshLayout. Some views are only
     * checked for presence and are not kept in the binding.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ExamineCodeBinding {
        val view = layoutInflater.inflate(R.layout.fragment_examine_code, container, false)
        // 逐个查找必需的子视图，缺失时抛出带资源名的异常
        var missingId = R.id.filterArrow
        val filterArrow = ViewBindings.findChildViewById<ImageView>(view, R.id.filterArrow)
        if (filterArrow != null) {
            missingId = R.id.filterLayout
            val filterLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.filterLayout)
            if (filterLayout != null) {
                val refreshLayout = view as SwipeRefreshLayout
                missingId = R.id.recyclerView
                val recyclerView =
                    ViewBindings.findChildViewById<RecyclerViewAtViewPager2>(view, R.id.recyclerView)
                if (recyclerView != null) {
                    missingId = R.id.titleText
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.titleText) != null) {
                        missingId = R.id.boldTitleText
                        if (ViewBindings.findChildViewById<CJBoldTextView>(view, R.id.boldTitleText) != null) {
                            missingId = R.id.subTitleText
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.subTitleText) != null) {
                                missingId = R.id.filterText
                                val filterText = ViewBindings.findChildViewById<TextView>(view, R.id.filterText)
                                if (filterText != null) {
                                    missingId = R.id.filterHintText
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.filterHintText) != null) {
                                        return ExamineCodeBinding(
                                            refreshLayout,
                                            filterArrow,
                                            filterLayout,
                                            refreshLayout,
                                            recyclerView,
                                            filterText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun loadData() {
        hasNextPage = false
        // Tags this call; the observer below ignores the response unless no newer loadData has
        // started since.
        val seq = ++loadSeq
        val data = if (codeType == -1) {
            // The trailing lambda receives a value tested against NetworkException. On page 1 it
            // empties the list and shows the error or empty layout. On a later page hasNextPage
            // stays true and pageNo is not advanced, so load-more can ask for the same page again.
            viewModel.apiRequest(AuditCodeListCoroutine(viewModel, pageNo, pageSize)) {
                hasNextPage = true
                binding?.run {
                    refreshLayout.isRefreshing = false
                    listAdapter?.apply {
                        if (pageNo == 1) {
                            setNewInstance(arrayListOf())
                            hasNextPage = false
                            if (it is NetworkException) {
                                setEmptyView(R.layout.layout_empty_error)
                            } else {
                                setEmptyView(R.layout.layout_empty_view)
                            }
                        }
                    }
                }

            }
        } else {
            viewModel.apiRequest(
                AuditCodeListStatusCoroutine(
                    viewModel,
                    pageNo,
                    pageSize,
                    codeType
                )
            ) {
                hasNextPage = true
                binding?.run {
                    refreshLayout.isRefreshing = false
                    listAdapter?.apply {
                        if (pageNo == 1) {
                            setNewInstance(arrayListOf())
                            hasNextPage = false
                            if (it is NetworkException) {
                                setEmptyView(R.layout.layout_empty_error)
                            } else {
                                setEmptyView(R.layout.layout_empty_view)
                            }
                        }
                    }
                }

            }
        }
        // Every call adds an observer to the LiveData returned for that call; the seq check makes
        // superseded calls, such as a page-1 load overtaken by a filter change, leave the list
        // alone.
        data.observe(this) {
            if (seq != loadSeq) return@observe
            hasNextPage = true
            binding?.run {
                refreshLayout.isRefreshing = false
                listAdapter?.apply {
                    if (pageNo == 1) {
                        // The adapter's cutoffTime gets the timestamp stored for this user at the
                        // previous first-page load, or 0 when none is stored; the current time is
                        // saved afterwards for the next load.
                        val userId = MMkvUtil.get("user_id", "") as String
                        cutoffTime = MMkvUtil.get("invite_code_time" + userId, 0L) as Long
                        setNewInstance(it?.rows as MutableList<ExamineCodeInfo>?)
                        val currentTimeMillis = System.currentTimeMillis()
                        val userId2 = MMkvUtil.get("user_id", "") as String
                        MMkvUtil.put("invite_code_time" + userId2, currentTimeMillis)
                    } else {
                        // Later pages append; a null rows list leaves the current rows as they
                        // are.
                        it?.rows?.run {
                            addData(this)
                        }
                    }
                    setEmptyView(R.layout.layout_empty_view)
                    // A missing response or missing flag counts as no further page.
                    hasNextPage = it?.hasNextPage ?: false
                    // The footer is decided only when rows exist; an empty list just drops any
                    // footer.
                    if (this.data.size > 0) {
                        lifecycleScope.launch {
                            // The short delay lets the new rows lay out before canScrollVertically
                            // is checked. The end footer is only added when the list scrolls and
                            // no page remains.
                            delay(100)
                            // The end footer is shown only when the list can scroll in either
                            // direction and no page remains. Removing all footers first keeps at
                            // most one footer in place.
                            if ((this@apply.recyclerView.canScrollVertically(-1) || this@apply.recyclerView.canScrollVertically(1)) && !hasNextPage) {
                                removeAllFooterView()
                                addFooterView(EmptyStateBinding.inflate(layoutInflater).root.apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        50.getDp()
                                    )
                                })
                            } else {
                                removeAllFooterView()
                            }
                        }
                    } else {
                        removeAllFooterView()
                    }
                    // Advanced after every applied response, so a page-1 load leads to page 2 on
                    // the next load-more.
                    pageNo++
                }
            }
        }
    }

    /**
     * Holds the adapter and the position captured at tap time; the row's id is read from
     * adapter.data only when the user confirms.
     */
    class RejectListener(
        private val fragment: ExamineCodeFragment,
        private val adapter: BaseQuickAdapter<*, *>,
        private val position: Int
    ) : EditTextLimitDialog.OnConfirmListener {
        /**
         * Closes the dialog, sends the refusal with the typed remark, and toasts the server
         * message. On code 200 it reloads from page 1 so the refused row shows its new state.
         */
        override fun onConfirm(remark: String) {
            fragment.remarkDialog.dismiss()
            val data = fragment.viewModel.apiRequest2(
                RefuseCodeCoroutine(
                    fragment.viewModel,
                    codeId = (adapter.data[position] as ExamineCodeInfo).id,
                    remark
                )
            )
            data.observe(fragment) {
                ViewUtils.showToast(it?.message)
                if (it?.code == 200) {
                    fragment.pageNo = 1
                    fragment.loadData()
                }
            }
        }
    }

    /**
     * Same flow as RejectListener, but it sends the pass request with the fixed remark "审核通过".
     */
    class ApproveListener(
        private val fragment: ExamineCodeFragment,
        private val adapter: BaseQuickAdapter<*, *>,
        private val position: Int
    ) : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            fragment.approveDialog.dismiss()
            val data = fragment.viewModel.apiRequest2(
                PassCodeCoroutine(
                    fragment.viewModel,
                    codeId = (adapter.data[position] as ExamineCodeInfo).id,
                    "审核通过"
                )
            )
            data.observe(fragment) {
                ViewUtils.showToast(it?.message)
                // Only a 200 response resets pageNo and reloads; other codes leave the list as it
                // is after the toast.
                if (it?.code == 200) {
                    fragment.pageNo = 1
                    fragment.loadData()
                }
            }
        }

    }

}
