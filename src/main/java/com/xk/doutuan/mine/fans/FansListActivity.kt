/*
 * Shows a paged list of the user's fans with pull-to-refresh, load-more and a header holding
 * inviter details and a fan count. initViews wires the views and adapter, then loads the first
 * page. Every load goes through getSignInfoList, which asks FansViewModel for the current page of
 * 20 rows. The response either replaces the list (page 1) or appends to it. The fields page and
 * hasMore are shared by the refresh, load-more and response paths, and are advanced or reset only
 * there.
 */
package com.xk.doutuan.mine.fans

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.xk.doutuan.base.DCBaseActivity
import app.ui.adapter.FansItemProvider
import databinding.ActivityFansListBinding
import databinding.FooterFansNoMoreBinding
import databinding.HeaderFansListBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.addLoadMoreListener
import app.ui.setHeaderColor
import app.fans.FansViewModel

@Route(path = "/app/fansList")
class FansListActivity : DCBaseActivity<ActivityFansListBinding>() {

    /**
     * Stays false while a request is in flight and is set from the response's hasNextPage, so the
     * load-more check passed in initViews sees false until a page arrives.
     */
    private var hasMore = false
    private var headerBinding: HeaderFansListBinding? = null
    /**
     * Next page number to request; 1 means the response replaces the list and refills the header.
     */
    var page = 1
    private val pageSize = 20
    private val adapter by lazy { FansItemProvider() }
    private val fansViewModel by lazy { getViewModel(FansViewModel::class.java) }
    private var isFirstLoad = true

    override fun initViews(savedInstanceState: Bundle?) {
        val binding = binding
        binding.ivBack.setOnClickListener { finish() }
        binding.ivSearch.setOnClickListener {
            ARouter.getInstance().build("/app/fansList/search").navigation()
        }
        binding.mhO.setHeaderColor()
        val recyclerView = binding.rvFans
        recyclerView.verticalLayout()
        headerBinding = HeaderFansListBinding.inflate(layoutInflater)
        adapter.apply {
            addHeaderView(headerBinding!!.root)
            addChildClickViewIds(2131362973)
            addChildClickViewIds(2131362000)
            // Copies the clicked child's text to the clipboard; clicks on views that are not
            // TextViews are ignored.
            setOnItemChildClickListener { _, view, _ ->
                val text = (view as? TextView)?.text ?: return@setOnItemChildClickListener
                val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
            }
        }
        recyclerView.adapter = adapter
        getSignInfoList()
        val refreshLayout = binding.refreshLayout
        recyclerView.addLoadMoreListener(refreshLayout, 5, { getSignInfoList() }, { hasMore })
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the next response replace the list instead of appending.
            page = 1
            getSignInfoList()
        }
        refreshLayout.setOnLoadMoreListener { getSignInfoList() }
    }

    override fun statusBarColor(): Int = 2131099963

    override fun getViewBinding(): ActivityFansListBinding = ActivityFansListBinding.inflate(layoutInflater)

    fun showToolbar(): Boolean = false

    fun getSignInfoList() {
        // The loading indicator is skipped only for the very first call, from initViews, and shown
        // for every later refresh or load-more.
        if (!isFirstLoad) {
            fansViewModel.showLoading()
        }
        isFirstLoad = false
        hasMore = false
        // The trailing callback and the observer both stop the refresh and load-more animations;
        // on page 1 they set different empty views.
        fansViewModel.getFansList("", page, pageSize) {
            fansViewModel.hideLoading()
            val refreshLayout = binding.refreshLayout
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(true)
            if (page == 1) {
                (binding.rvFans.adapter as FansItemProvider).setEmptyView(2131558753)
            }
        }.observe(this) { fan: MyFan? ->
            fansViewModel.hideLoading()
            val refreshLayout = binding.refreshLayout
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(true)
            if (page == 1) {
                (binding.rvFans.adapter as FansItemProvider).setEmptyView(2131558575)
                binding.tvInviterName.text = "--"
                val inviterName = fan?.statistics?.inviterName
                if (inviterName != null) {
                    // Names longer than six characters after trimming are cut: "  abcdefgh " shows
                    // "abcdef...". A null or blank name keeps "--".
                    if (inviterName.trim().length > 6) {
                        binding.tvInviterName.text = inviterName.trim().substring(0, 6) + "..."
                    } else if (!TextUtils.isEmpty(inviterName.trim())) {
                        binding.tvInviterName.text = inviterName.trim()
                    }
                }
                binding.tvInviterPhone.text = fan?.statistics?.inviterPhone
                headerBinding?.tvFansCount?.text = "全部粉丝(${fan?.statistics?.fanAmount ?: "--"})"
            }
            // Without rows, page is not advanced and hasMore stays false, so the same page is
            // requested next time.
            val rows = fan?.fanList?.rows ?: return@observe
            if (page == 1) {
                (binding.rvFans.adapter as FansItemProvider).setNewInstance(rows as MutableList<Any>)
            } else {
                (binding.rvFans.adapter as FansItemProvider).addData(rows)
            }
            // After the first page, page becomes 2, so the next load-more asks for rows 21–40.
            hasMore = fan.fanList?.hasNextPage ?: false
            page++
            val listAdapter = binding.rvFans.adapter as FansItemProvider
            if (listAdapter.data.size > 0) {
                // Show the no-more footer only when the list can scroll and there is no further page
                lifecycleScope.launch {
                    // The short wait lets the list lay out the new rows before canScrollVertically
                    // is checked.
                    delay(100)
                    val list = binding.rvFans
                    if (!list.canScrollVertically(-1) && !list.canScrollVertically(1) || hasMore) {
                        listAdapter.removeAllFooterView()
                    } else {
                        val footer = FooterFansNoMoreBinding.inflate(layoutInflater).root
                        // The footer spans the full width and is 50dp tall.
                        footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
                        listAdapter.setFooterView(footer)
                    }
                }
            } else {
                // An empty list never shows the no-more footer.
                listAdapter.removeAllFooterView()
            }
        }
    }
}
