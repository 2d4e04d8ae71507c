/*
 * Shows shop orders with two tabs, account and date filters, and a pager that holds one
 * ShopOrderListFragment per entry of STATES. selectedTab, keyword and lastId hold the current
 * filter. After a date click, updateTabStyle repaints the controls, loadStatistics refetches the
 * totals and refreshCurrentFragment reloads the visible page. initViews builds the date chips from
 * DATES and the state tabs from STATES in list order, so each chip and page position equals its
 * list index.
 */
package com.xk.doutuan.shopOrder

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.base.FragmentListAdapter
import app.click.SignInfoClickListener
import app.home2.RouteClickListener
import app.shoporder.AccountListObserver
import app.shoporder.PageChangeSyncListener
import app.shoporder.ShopOrderListFragment
import app.shoporder.ShopOrderViewModel
import app.shoporder.TabSelectSyncListener
import app.shoporder2.SignInfoAdapter
import app.ui.network.ScreenChangeObserver
import binding.ShopOrderActivityBinding
import circle.ViewClickHandler
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.popwindow.CJBasePopWindow
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.cj.common.view.cjtab.top.TabTopDispatchClickListener
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.shopOrder.entity.SignInfo
import listener.SigningClickListener

/**
 * Shop orders (route /app/order_list): two tabs (0: own orders, 1: orders of the team), totals,
 * filters by Douyin account and date, and one list page per order state.
 */
class ShopOrderActivity : DCBaseActivity<ShopOrderActivityBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Pairs of tab label and the state string a fragment receives; the first pair's state is
         * empty.
         */
        private val STATES = listOf("全部" to "", "已付款" to "PAY_SUCC", "已收货" to "CONFIRM", "已结算" to "SETTLE", "已失效" to "REFUND")
        /**
         * A chip's index becomes the date tag in lastId. 近7天 at index 3 sets "3", and index 0 sets
         * "".
         */
        private val DATES = listOf("全部", "今日", "昨日", "近7天", "近30天")
    }

    /** 0: own orders, 1: the team's. */
    @JvmField
    var selectedTab = 0
    /** Douyin uid of the chosen account; "" for all. */
    var keyword = ""
    /** Date tag: "" all, 1 today, 2 yesterday, 3 last 7 days, 4 last 30 days. */
    var lastId = ""

    /**
     * The view model is created on first use, which is the loadStatistics call at the end of
     * initViews.
     */
    val viewModel: ShopOrderViewModel by lazy { obtainViewModel(ShopOrderViewModel::class.java) }
    /**
     * Filled in STATES order, so the pager's currentItem indexes this list directly in
     * refreshCurrentFragment.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getViewBinding() = ShopOrderActivityBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { finish() }
        binding.searchIcon.setOnClickListener(RouteClickListener(3))
        binding.tabSelf.setOnClickListener(BottomTabClickListener(10, this, binding))
        binding.tabTeam.setOnClickListener(TabTopDispatchClickListener(6, this, binding))
        binding.toggleIcon.setOnClickListener(ViewClickHandler(10, binding, this))
        binding.tvUserName.setOnClickListener { showAccounts() }
        DATES.forEachIndexed { i, name ->
            val view = TextView(this).apply {
                text = name
                setPadding(10.dp, 4.dp, 10.dp, 4.dp)
                setOnClickListener {
                    // Index 0 maps to "" rather than "0", matching the empty-means-all check in
                    // updateTabStyle.
                    lastId = if (i == 0) "" else i.toString()
                    // The order is repaint, then totals, then list, and each step reads the new
                    // lastId.
                    updateTabStyle()
                    loadStatistics()
                    refreshCurrentFragment()
                }
            }
            binding.dateLayout.addView(view)
        }

        val infos = ArrayList<JTabTopInfo<*>>()
        STATES.forEach { (name, state) ->
            infos.add(JTabTopInfo(name, "#666666", "#F62056", 14f, 15f, true, 2.dp))
            // Each page gets its state under "param2"; for example, the 已结算 page receives
            // "SETTLE".
            fragments.add(ShopOrderListFragment().apply { arguments = Bundle().apply { putString("param2", state) } })
        }
        binding.tabLayout.apply {
            inflateInfo(infos)
            // The first tab, 全部, starts selected, matching the pager's initial page 0.
            defaultSelected(infos[0])
            addTabSelectedChangeListener(TabSelectSyncListener(this@ShopOrderActivity))
        }
        binding.viewPager.adapter = FragmentListAdapter(this, fragments)
        binding.viewPager.registerOnPageChangeCallback(PageChangeSyncListener(this))
        updateTabStyle()
        loadStatistics()
    }

    fun updateTabStyle() {
        binding.tabSelf.setTextColor(Color.parseColor(if (selectedTab == 0) "#F62056" else "#111016"))
        binding.tabTeam.setTextColor(Color.parseColor(if (selectedTab == 1) "#F62056" else "#111016"))
        // The filter row shows only on the team tab (1); the own-orders tab hides it with GONE.
        binding.filterLayout.visibility = if (selectedTab == 1) android.view.View.VISIBLE else android.view.View.GONE
        binding.viewIndicator.visibility = android.view.View.GONE
        // Child i is red when its tag matches lastId. With lastId "2", only 昨日 is red; with an
        // empty lastId, only 全部 is. The cast assumes dateLayout holds only the TextView chips
        // added in initViews.
        for (i in 0 until binding.dateLayout.childCount) {
            val chosen = if (i == 0) lastId.isEmpty() else lastId == i.toString()
            (binding.dateLayout.getChildAt(i) as TextView).setTextColor(Color.parseColor(if (chosen) "#F62056" else "#666666"))
        }
    }

    /** Totals of the tab, account and date chosen. */
    fun loadStatistics() {
        // The tab is sent as the string "0" or "1", together with the account uid and date tag.
        viewModel.fetchStatistics(selectedTab.toString(), keyword, lastId).observe(this, ScreenChangeObserver(6, this))
    }

    /** Reloads the page shown from its first page. */
    fun refreshCurrentFragment() {
        (fragments.getOrNull(binding.viewPager.currentItem) as ShopOrderListFragment?)?.takeIf { it.isAdded }
            ?.loadOrders(true, true)
    }

    /** The Douyin accounts to filter by, "全部账号" first. */
    private fun showAccounts() {
        // Each tap issues a new request for the account list.
        val list = viewModel.fetchSignList()
        list.observe(this, AccountListObserver())
        // A second observer on the same LiveData builds and shows a new popup each time the list
        // emits.
        list.observe(this) { infos ->
            val view = LayoutInflater.from(this).inflate(R.layout.shop_order_account_pop, null)
            val popWindow = CJBasePopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(-1, -2)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
            // The adapter gets the current account uid, with "" meaning all accounts.
            val adapter = SignInfoAdapter(keyword)
            adapter.setList(infos as List<SignInfo>?)
            adapter.setOnItemClickListener(SignInfoClickListener(adapter, this, popWindow, 0))
            view.findViewById<RecyclerView>(R.id.account_list).apply {
                verticalLayout()
                this.adapter = adapter
            }
            view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(SigningClickListener(1, popWindow))
            // The popup drops down under the account name that opened it.
            popWindow.showAsDropDown(binding.tvUserName)
        }
    }
}
