/*
 * Shows the wallet screen: a collapsing header with balance and totals above a two-page pager of
 * income and expense records, plus entries for binding an account, income authorization and
 * details. setupTabs is the single reload path; it runs on start, on pull-to-refresh and on each
 * get_money_success event. Each run re-requests user info and the unsettled amount, then rebuilds
 * the tabs, fragments and adapter. The app bar offset decides when pull-to-refresh is allowed, and
 * onResume separately refreshes the stored Alipay account and name.
 */
package com.xk.doutuan.mine.withdrawal.act

import app.home.helper.HomePagerAdapter
import android.animation.ArgbEvaluator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import binding.WalletBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.extention.getDp
import com.cj.common.tools.AppScreenMgr
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.cj.common.view.cjtab.top.JTabTopLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.home.entity.CategoryInfo
import com.xk.doutuan.widget.VpSwipeRefreshLayout
import mine.withdrawal.fragment.IncomeFragment
import mine.withdrawal.fragment.WithdrawRecordFragment
import java.util.ArrayList
import app.ui.listeners.AppBarColorListener
import app.ui.listeners.BalanceErrorCallback
import app.ui.listeners.BalanceTextCallback
import app.ui.listeners.UserInfoCallback
import app.ui.listeners.WalletPageChangeListener
import app.ui.listeners.WalletTabSelectedListener
import app.login2.GetUserInfoContinuation
import app.login2.LoginViewModel
import wallet.withdrawal.GetUnsettleAmountContinuation
import wallet.withdrawal.MyDrawAccountContinuation
import wallet.withdrawal.WalletViewModel

/**
 * 描    述：我的零钱
 */
@Route(path = "/app/wallet/list")
class WalletActivity : DCBaseActivity<WalletBinding>() {
    companion object {
        const val INDEX = 0
        const val DEFAULT_VALUE = 0
    }

    /**
     * 当前tab的index
     */
    var currentTabIndex = 0

    /**
     * Set from the draw-account response on every onResume; null until the first response arrives,
     * or when the response itself is null.
     */
    var alipayAccount:String?= null

    var alipayName:String?= null
    override fun initViews(savedInstanceState: Bundle?) {
        binding.ivBindAlipay.setOnClickListener {
            ARouter.getInstance().build("/app/bindalipay").navigation()
        }
        binding.ivIncomeAuth.setOnClickListener { ARouter.getInstance().build(RouterUri.MINE_INCOME_AUTH).navigation() }

        // Pull-to-refresh reuses setupTabs, so a refresh rebuilds the pages as well as reloading
        // the header figures.
        binding.swipeRefresh.setOnRefreshListener { setupTabs() }
        binding.swipeRefresh.setColorSchemeColors(Color.parseColor("#243154"))
        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Swipe is allowed when the header is fully expanded and idle, or when it is
                // scrolled away while a refresh is still running: offset 0 and idle gives true,
                // -50 and idle gives false, -50 while refreshing gives true, 0 while refreshing
                // gives false.
                binding.swipeRefresh.isEnabled =
                    (verticalOffset >= 0 && !binding.swipeRefresh.isRefreshing) || (verticalOffset < 0 && binding.swipeRefresh.isRefreshing)
            }
        })
        val params = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            40 * AppScreenMgr.getScreenWidth(this) / 375
        )
        params.addRule(RelativeLayout.BELOW, R.id.rl_get_money_title)
        params.topMargin = getDp(18)

        // Logging out elsewhere closes this screen; the observer is tied to this activity's
        // lifecycle.
        LiveEventBus.get<Any>("USER_CLICK_LOGOUT").observe(this) { finish() }
        setupTabs()
        // A second, separate offset listener; it is given an ArgbEvaluator, which interpolates
        // between ARGB colors.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarColorListener(this, ArgbEvaluator()))
        //明细
        binding.llDetail.setOnClickListener {
            it.context.startActivity(Intent(it.context, IncomeCompActivity::class.java))
        }

        // WithdrawResultActivity posts this key every time it opens, so coming back from a
        // withdrawal reloads the balance and the record pages.
        LiveEventBus.get<String>("get_money_success").observe(this) { setupTabs() }

    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    /**
     * Checks the required child views one by one, recording each id in missingId before its lookup
     * so the exception names the first missing view. Several views are only checked, not kept. The
     * root must be a VpSwipeRefreshLayout, or the cast throws, and it is passed both as the
     * binding root and as its swipeRefresh field.
     */
    override fun getViewBinding(): WalletBinding {
        val view = layoutInflater.inflate(2131558480, null, false)
        // id of the required child view that is checked next; reported if it is missing
        var missingId = 2131361900
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, 2131361900)
        if (appBarLayout != null) {
            missingId = 2131361998
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361998) != null) {
                missingId = 2131362049
                if (ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, 2131362049) != null) {
                    missingId = 2131362302
                    val ivBindAlipay = ViewBindings.findChildViewById<ImageView>(view, 2131362302)
                    if (ivBindAlipay != null) {
                        missingId = 2131362346
                        val ivIncomeAuth = ViewBindings.findChildViewById<ImageView>(view, 2131362346)
                        if (ivIncomeAuth != null) {
                            missingId = 2131362464
                            if (ViewBindings.findChildViewById<CoordinatorLayout>(view, 2131362464) != null) {
                                missingId = 2131362579
                                val llDetail = ViewBindings.findChildViewById<LinearLayout>(view, 2131362579)
                                if (llDetail != null) {
                                    val swipeRefresh = view as VpSwipeRefreshLayout
                                    missingId = 2131362781
                                    val clTop = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362781)
                                    if (clTop != null) {
                                        missingId = 2131362934
                                        val tabLayout = ViewBindings.findChildViewById<JTabTopLayout>(view, 2131362934)
                                        if (tabLayout != null) {
                                            missingId = 2131363268
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131363268) != null) {
                                                missingId = 2131363301
                                                val tvBalance = ViewBindings.findChildViewById<TextView>(view, 2131363301)
                                                if (tvBalance != null) {
                                                    missingId = 2131363315
                                                    val tvTotalIncome = ViewBindings.findChildViewById<TextView>(view, 2131363315)
                                                    if (tvTotalIncome != null) {
                                                        missingId = 2131363316
                                                        val tvTotalWithdraw = ViewBindings.findChildViewById<TextView>(view, 2131363316)
                                                        if (tvTotalWithdraw != null) {
                                                            missingId = 2131363341
                                                            if (ViewBindings.findChildViewById<View>(view, 2131363341) != null) {
                                                                missingId = 2131363346
                                                                if (ViewBindings.findChildViewById<View>(view, 2131363346) != null) {
                                                                    missingId = 2131363389
                                                                    val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, 2131363389)
                                                                    if (viewPager != null) {
                                                                        return WalletBinding(
                                                                            swipeRefresh, appBarLayout, ivBindAlipay, ivIncomeAuth,
                                                                            llDetail, swipeRefresh, clTop, tabLayout,
                                                                            tvBalance, tvTotalIncome, tvTotalWithdraw, viewPager
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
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

    override fun isLightStatusBar(): Boolean {
        return false
    }

    fun isFitsSystemWindows(): Boolean {
        return false
    }


    /**
     * Both view models are created lazily, on first use in setupTabs or onResume.
     */
    val tradeViewModel by lazy { getViewModel(LoginViewModel::class.java) }
    val viewModel by lazy { getViewModel(WalletViewModel::class.java) }

    /**
     * Reused across setupTabs calls; it is cleared first so repeated refreshes do not append
     * duplicate tabs.
     */
    val categories = ArrayList<CategoryInfo>()

    fun setupTabs() {
        // User info and the unsettled amount are requested again on every call, and their LiveData
        // results go to callback objects that are given this activity.
        tradeViewModel.apiRequest(GetUserInfoContinuation(tradeViewModel, null))
            .observe(this, UserInfoCallback(this)::invoke)

        viewModel.apiRequest(GetUnsettleAmountContinuation(viewModel, null), BalanceErrorCallback(this))
            .observe(this, BalanceTextCallback(this)::invoke)

        //tab
        categories.clear()
        // Id 1 maps to IncomeFragment and any other id to WithdrawRecordFragment below, so list
        // order fixes page order: page 0 is income, page 1 is expense.
        categories.add(CategoryInfo(1, "收入记录"))
        categories.add(CategoryInfo(0, "支出记录"))
        val tabInfos = ArrayList<JTabTopInfo<*>>(categories.size)

        //tab
        categories.forEach {
            tabInfos.add(
                JTabTopInfo(
                    it.categoryName,
                    "#666666",
                    "#111016",
                    14F,
                    16F,
                    true,
                    getDp(0)
                )
            )
        }

        //ViewPager
        val fragments = ArrayList<Fragment>(categories.size)
        categories.forEach {
            // Each fragment receives its category id under category_id in its arguments bundle.
            fragments.add(
                if (it.id == 1) {
                    IncomeFragment().apply {
                        arguments = Bundle().apply {
                            putInt("category_id", it.id)
                        }
                    }
                } else {
                    WithdrawRecordFragment().apply {
                        arguments = Bundle().apply {
                            putInt("category_id", it.id)
                        }
                    }
                }
            )
        }

        with(binding.viewPager) {
            // A new adapter holding new fragment instances is set on every call, replacing the
            // pages from the previous load.
            adapter = HomePagerAdapter(this@WalletActivity, fragments)
            // currentTabIndex keeps the selected page across rebuilds; it must stay within the two
            // pages because it also indexes tabInfos below, where an out-of-range value throws.
            currentItem = currentTabIndex
            // ViewPager2 rejects a limit of 0, so the limit is set only when there are pages; with
            // two categories it is 2, which keeps both pages alive.
            if (fragments.isNotEmpty())
                offscreenPageLimit = fragments.size//保留全部
            registerOnPageChangeCallback(WalletPageChangeListener(this@WalletActivity))
        }

        with(binding.tabLayout) {
            inflateInfo(tabInfos)
            // Uses the same index as the pager, so the selected tab and the shown page agree after
            // a rebuild.
            defaultSelected(tabInfos[currentTabIndex])
            setIndicatorStyle(getDp(11), getDp(6), 2131689671)
            addTabSelectedChangeListener(WalletTabSelectedListener(this@WalletActivity))
        }


    }

    /**
     * Stops the pull-to-refresh spinner, writing the flag only when it is set.
     */
    fun hideRefreshing() {
        if (binding.swipeRefresh.isRefreshing)
            binding.swipeRefresh.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        //获取支付宝账号
        viewModel.apiRequest(MyDrawAccountContinuation(viewModel, null)) {}.observe(this) {
            this.alipayAccount = it?.alipayAccount
            this.alipayName = it?.alipayName
        }
    }
}
