/*
 * Builds the home screen: it checks and binds the layout views, then sets up a two-column video
 * feed that pages on demand, a back-to-top button driven by scroll distance, a category tab bar
 * tied to a ViewPager2 of GoodsListFragment pages, a banner and a scrolling notice bar. Each
 * request goes through a view model's apiRequest, and its LiveData result is observed with the
 * activity as lifecycle owner. Login state comes from the stored token each time isLoggedIn is
 * read. initViews starts the version check, categories and banners once, while onResume repeats
 * the logged-in requests on every return. Feed paging state lives in feedIndex and hasNextPage
 * across loadFeed calls.
 */
package com.xk.doutuan.home

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ClickCallback
import app.click2.ClickDispatcher
import app.click2.ClickHandler
import app.click2.MultiClickListener
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.dp
import com.cj.common.tools.AppScreenMgr
import com.cj.common.view.ActionClickListener
import com.cj.common.view.CJLateralIndicator
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.cj.common.view.cjtab.top.JTabTopLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.stx.xhb.androidx.XBanner
import com.umeng.analytics.MobclickAgent
import com.xk.doutuan.App
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.base.DCBaseListInfo
import com.xk.doutuan.circle.bean.SourceCircle
import com.xk.doutuan.home.entity.CategoryInfo
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.mine.msg.MsgInfo
import com.xk.doutuan.widget.VpSwipeRefreshLayout
import app.main.common.CommonConfigCoroutine
import app.main.common.CommonConfigErrorHandler
import app.main.common.CommonConfigSetter
import app.main.common.CommonViewModel
import binding.HomeBinding
import app.dialog.HomeNoticeDialog
import app.dialog.ImageDialog
import app.dialog.SignTipsDialog
import app.dialog.UpdateDialog
import app.goods.detail.GoodsListFragment
import app.home.helper.ApkDownloadStarter
import app.home.helper.BannerClickListener
import app.home.helper.BannerImageLoader
import app.home.helper.ActivityBannerHandler
import app.home.helper.HomeAppBarListener
import app.home.helper.HomeClickListener
import app.home.helper.HomeEnterHandler
import app.home.helper.HomeMenuAdapter
import app.home.helper.HomePageChangeListener
import app.home.helper.HomePagerAdapter
import app.home.helper.HomeTabListener
import app.home.helper.CheckVersionHandler
import app.home.helper.SaveCommonConfigHandler
import app.home.helper.SaveSignTipsHandler
import app.home.helper.UnbindHandler
import app.home.helper.UserInfoHandler
import app.hotvideo.VideoListAdapter
import app.click.ItemClickHandler
import kotlinx.coroutines.launch
import app.msg.MessageNotifyCoroutine
import app.msg.MsgViewModel
import app.msg.ReadFlagCoroutine
import net.norderel.NetworkException
import app.ui.network.ScreenChangeObserver
import app.ui.GridSpacingItemDecoration
import app.ui.addLoadMoreListener
import source.viewmodel.SourceViewModel
import hotvideo.viewmodel.HotVideoViewModel
import app.login2.LoginViewModel
import userinfo.UserInfoCoroutine
import app.home.CashPopCoroutine
import app.home.CategoryCoroutine
import app.home.CheckAppVersionCoroutine
import app.home.HomeVideoListCoroutine
import app.home.HomeViewModel
import app.home.HomeEnterCoroutine
import app.home.ShowInfoCoroutine
import app.home.SilentThrowableHandler
import app.home.UnbindPopCoroutine
import app.home.UpdateAppViewModel

/**
 * The HomeBinding type argument is the binding built by getViewBinding below, and the base class
 * exposes it as binding.
 */
class HomeActivity : DCBaseActivity<HomeBinding>() {
    /**
     * Stays null until showDialog creates an UpdateDialog, and each later showDialog call replaces
     * it.
     */
    var dialog: UpdateDialog? = null
    override fun getThemeResId() = 2131099963
    var helper: HomeMenuAdapter? = null
    /**
     * Used as the page that loadCategories selects after it rebuilds the pager. The default 0 is
     * the first page.
     */
    var tabPosition = 0
    var count = 0
    /**
     * Lazy, so each view model is fetched through the base class's getViewModel only on first
     * access, not when the activity is constructed.
     */
    val homeVm: HomeViewModel by lazy { getViewModel(HomeViewModel::class.java) }
    /**
     * Activity-scoped ViewModel from androidx viewModels; it is created on first access and kept
     * across configuration changes.
     */
    val categoryVm by viewModels<SourceViewModel>()
    val infoVm: LoginViewModel by lazy { getViewModel(LoginViewModel::class.java) }
    /**
     * Holds the last notice from loadMessage, or null when the notify request returned nothing.
     */
    var latestMsg: MsgInfo? = null
    val msgVm: MsgViewModel by lazy { getViewModel(MsgViewModel::class.java) }

    val mainVm: UpdateAppViewModel by lazy { getViewModel(UpdateAppViewModel::class.java) }
    val hotVm: CommonViewModel by lazy { getViewModel(CommonViewModel::class.java) }
    val statusVm: HotVideoViewModel by lazy { getViewModel(HotVideoViewModel::class.java) }

    /**
     * Read by the condition lambda given to addLoadMoreListener. loadFeed sets it to false while a
     * request is pending and sets it again from the result.
     */
    var hasNextPage = false
    val signDialog by lazy { SignTipsDialog(this) }
    /**
     * After a successful category response, the first entry is the fixed item with id -1 and the
     * server rows follow it. The pager pages and the tabs are built from this list in the same
     * order.
     */
    val categories = arrayListOf<CategoryInfo>()
    /**
     * Looks up every required child in a fixed order, and id always holds the id currently being
     * checked. If any lookup returns null, the run block exits early and id still names the view
     * that was missing. Only when all views are found does HomeBinding.bind return. For example,
     * if the third lookup fails, the exception reports the third id's resource name.
     */
    override fun getViewBinding(): HomeBinding {
            val view = layoutInflater.inflate(2131558441, null, false)
            var id = 2131361900
            run {
                val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, id) ?: return@run
                id = 2131361915
                val banner = ViewBindings.findChildViewById<XBanner>(view, id) ?: return@run
                id = 2131361963
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = 2131362003
                val noticeBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                id = 2131362006
                val searchEntry = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                id = 2131362049
                ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, id) ?: return@run
                id = 2131362102
                ViewBindings.findChildViewById<View>(view, id) ?: return@run
                id = 2131362253
                val closeBtn = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362255
                val sideIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362266
                val sourceDot = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362277
                val indicator = ViewBindings.findChildViewById<CJLateralIndicator>(view, id) ?: return@run
                id = 2131362337
                val leftIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362351
                val rightIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362370
                val messageIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362371
                val noticeClose = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362372
                ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362391
                val backToTop = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362393
                ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                id = 2131362464
                ViewBindings.findChildViewById<CoordinatorLayout>(view, id) ?: return@run
                id = 2131362478
                val sourceEntry = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                id = 2131362492
                val sideCard = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                id = 2131362493
                ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
                id = 2131362747
                val swipeRefresh = ViewBindings.findChildViewById<VpSwipeRefreshLayout>(view, id) ?: return@run
                id = 2131362798
                val videoList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
                id = 2131362800
                val menuList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
                id = 2131362934
                val tabLayout = ViewBindings.findChildViewById<JTabTopLayout>(view, id) ?: return@run
                id = 2131363041
                ViewBindings.findChildViewById<Toolbar>(view, id) ?: return@run
                id = 2131363149
                val secondTabText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = 2131363167
                val firstTabText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = 2131363189
                val marqueeText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                id = 2131363380
                ViewBindings.findChildViewById<View>(view, id) ?: return@run
                id = 2131363389
                val pager = ViewBindings.findChildViewById<ViewPager2>(view, id) ?: return@run
                return HomeBinding.bind(view)
            }
            // Reached only when a lookup inside run failed, so id is that failing view's id.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    val tabAdapter by lazy {
        HomeNoticeDialog(
            this
        )
    }
    val categoryAdapter by lazy {
        ImageDialog(
            this
        )
    }
    /**
     * The next feed page to request, starting at 1. Page 1 replaces the list and later pages are
     * appended. It goes up by one after each successful response.
     */
    var feedIndex = 1
    val pageSize = 20

    override fun isLightStatusBar() = false

    override fun initViews(savedInstanceState: Bundle?) {
        System.currentTimeMillis()
        binding.swipeRefresh.setOnRefreshListener(ClickCallback(0, this))
        binding.searchEntry.setOnClickListener(
            HomeClickListener(
                this, 0
            )
        )
        binding.messageIcon.setOnClickListener(ClickHandler(15, this))
        // A marquee TextView scrolls only while it is selected or focused, so selecting it starts
        // the notice text moving.
        binding.marqueeText.isSelected = true
        binding.swipeRefresh.setColorSchemeColors(Color.parseColor("#243154"))
        binding.appBar.addOnOffsetChangedListener(HomeAppBarListener(this))
        val feedList = binding.videoList
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // spans to fill gaps, so items stay where they were first laid out.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        feedList.layoutManager = layoutManager
        feedList.addItemDecoration(GridSpacingItemDecoration())
        // Each item gets half of what is left after subtracting 14.dp and 6.dp. For example, if
        // those come to 42 and 18 on a 1080-wide screen, each item is (1080 − 42 − 18) / 2 = 510.
        val width = (AppScreenMgr.getScreenWidth(this) - 14.dp - 6.dp) / 2
        val adapter = VideoListAdapter()
        adapter.itemWidth = width
        adapter.setOnItemClickListener(ItemClickHandler(6, this, adapter))
        feedList.adapter = adapter
        // Calls loadFeed for the next page, and the last lambda reports hasNextPage as loadFeed
        // last left it.
        feedList.addLoadMoreListener(null, 2, {
            loadFeed()
        }, { hasNextPage })
        // Local state captured by both the scroll listener and the back-to-top click. totalDy is
        // the net downward scroll since the list was set up, and isOnTop records whether the last
        // idle state was at the top.
        var totalDy = 0
        var isOnTop = false
        feedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(-1) is false only at the very top. isOnTop makes the
                    // adapter rebind its items once per arrival there, not on every idle state while
                    // the list stays at the top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (!isOnTop) {
                            val adapter = feedList.adapter as VideoListAdapter
                            adapter.notifyDataSetChanged()
                        }
                        isOnTop = true
                    } else {
                        isOnTop = false
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so totalDy tracks the net position. The button
                // appears once it passes one screen height. For example, with a 2000-pixel screen
                // it shows at 2001 and hides again when scrolling back to 2000 or less.
                totalDy += dy
                if (totalDy > AppScreenMgr.getScreenHeight(this@HomeActivity)) {
                    binding.backToTop.visibility = View.VISIBLE
                } else {
                    binding.backToTop.visibility = View.GONE
                }
            }
        })
        // With a positive offset, it scrolls smoothly to the first item, and onScrolled then
        // lowers totalDy and hides the button. At offset 0 or below, a visible button is just
        // hidden.
        binding.backToTop.setOnClickListener {
            if (totalDy > 0) {
                binding.videoList.smoothScrollToPosition(0)
            } else if (it.visibility == View.VISIBLE) {
                binding.backToTop.visibility = View.GONE
            }
        }
        binding.firstTabText.setOnClickListener(ClickDispatcher(18, this))
        binding.secondTabText.setOnClickListener(HomeClickListener(this, 1))
        // Observing with the activity as owner ties the LiveEventBus subscription to this
        // activity's lifecycle.
        LiveEventBus.get<Any?>("USER_CLICK_LOGOUT").observe(this, ScreenChangeObserver(3, this))
        // The version check runs whether or not the user is logged in. Its result is handled by
        // CheckVersionHandler.
        mainVm.apiRequest(CheckAppVersionCoroutine(mainVm, null)).observe(this, Observer(CheckVersionHandler(this)))
        // User info is requested only when a token is stored.
        if (isLoggedIn) {
            infoVm.apiRequest(UserInfoCoroutine(infoVm, null)).observe(this, Observer(UserInfoHandler(this)))
        }
        loadCategories()
        loadBanners()

        binding.sideIcon.setOnClickListener(MultiClickListener(16, binding))
        binding.closeBtn.setOnClickListener(ClickDispatcher(17, binding))
    }

    /**
     * When there is no token, it opens the /app/login route and returns false so the caller can
     * stop. Otherwise it returns true and does nothing else.
     */
    fun checkLogin(): Boolean {
        if (!isLoggedIn) {
            ARouter.getInstance().build("/app/login").navigation()
            return false
        }
        return true
    }

    /**
     * The source entry shows only when all three hold: the user is logged in, page 1 of the source
     * list is non-empty, and the stored user's channel is not 1. In every other case it is hidden.
     * A null response leaves the visibility as it was.
     */
    fun loadSourceEntry() {
        if (isLoggedIn) {
            categoryVm.getSourceList(1).observe(this) { info: DCBaseListInfo<SourceCircle>? ->
                if (info != null) {
                    val rows = info.rows
                    val isEmpty = rows == null || rows.isEmpty()
                    if (!isEmpty) {
                        // If decoding fails, the error is logged and a default UserInfo is used,
                        // so that object's channel decides visibility. A missing user is handled
                        // the same way.
                        val user = try {
                            MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        if ((user ?: UserInfo()).channel != 1) {
                            binding.sourceEntry.visibility = View.VISIBLE
                            // Defaults to 0L when no time has been saved yet.
                            val lastUpdateTime = MMkvUtil.get("source_update_time", 0L)
                            // Show the dot only when the newest source changed since the last visit
                            if (lastUpdateTime != info.rows!![0].updateTime) {
                                binding.sourceDot.visibility = View.VISIBLE
                                // Saving the first row's updateTime marks it as seen. The next
                                // call with the same value takes the else branch and hides the
                                // dot.
                                MMkvUtil.put("source_update_time", info.rows!![0].updateTime)
                            } else {
                                binding.sourceDot.visibility = View.GONE
                            }
                        } else {
                            binding.sourceEntry.visibility = View.GONE
                        }
                    } else {
                        binding.sourceEntry.visibility = View.GONE
                    }
                }
            }
        } else {
            binding.sourceEntry.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports process end to MobclickAgent with the application context each time this
        // activity is destroyed.
        MobclickAgent.onKillProcess(App.context)
    }

    /**
     * Runs on every resume, so the logged-in requests below are sent again each time the screen
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (isLoggedIn) {
            homeVm.apiRequest(HomeEnterCoroutine(homeVm, null)).observe(this, Observer(HomeEnterHandler(this)))
            hotVm.let { vm ->
                vm.apiRequest(CommonConfigCoroutine(vm, null), CommonConfigSetter(vm), CommonConfigErrorHandler(vm))
                vm.commonConfigData.observe(this, Observer(SaveCommonConfigHandler))
                vm.loadSignTips()
                vm.signTipsData.observe(this, Observer(SaveSignTipsHandler))
            }

            loadMessage()
            homeVm.apiRequest(UnbindPopCoroutine(homeVm, null)).observe(this, Observer(UnbindHandler(this)))
            homeVm.apiRequest(CashPopCoroutine(homeVm, null)).observe(this, Observer(ActivityBannerHandler(this)))
        }else{
            // When logged out, the menu list and its indicator are hidden. Their visibility is not
            // restored in this branch.
            binding.menuList.visibility = View.GONE
            binding.indicator.visibility = View.GONE
        }

    }

    /**
     * Reads the token from MMKV storage on every access, so a login or logout takes effect the
     * next time it is read. A missing token defaults to "" and gives false.
     */
    val isLoggedIn: Boolean
        get() {
            val token = MMkvUtil.get("token", "") as String
            return token.length != 0
        }

    /**
     * Sends two independent requests. One sets the message icon from the read flag, and the other
     * fills the notice bar.
     */
    fun loadMessage() {
        msgVm.apiRequest(ReadFlagCoroutine(msgVm, null)).observe(this) { res: MsgInfo? ->
            binding.messageIcon.setImageResource(
                if ("0" == res?.isRead) 2131689542
                else 2131689539
            )
        }
        msgVm.apiRequest(MessageNotifyCoroutine(msgVm, null)).observe(this) { info: MsgInfo? ->
            val noticeBar = binding.noticeBar
            latestMsg = info
            if (info == null) {
                noticeBar.visibility = View.GONE
            } else {
                // A null or blank title after trimming leaves the notice bar's visibility
                // unchanged, and leaves the click listeners unchanged too.
                val title = info.title?.trim()
                if (title != null && !TextUtils.isEmpty(title)) {
                    // Repeat the title until the marquee text is at least 60 characters long
                    var marquee: String = title
                    // A title of 60 or more characters is used once. A shorter title gets a padded
                    // copy appended until the total length is at least 60.
                    while (marquee.length < 60) {
                        marquee = marquee + "                                                            " + title
                    }
                    // The trailing spaces separate the end of the text from its start when the
                    // marquee wraps around.
                    val text = marquee + "                              "
                    noticeBar.visibility = View.VISIBLE
                    binding.marqueeText.text = text
                    noticeBar.setOnClickListener(MultiClickListener(17, info))
                    binding.noticeClose.setOnClickListener(ActionClickListener(19, this))
                }
            }
        }
    }

    fun loadBanners() {
        // Failures go to SilentThrowableHandler. A null result leaves the banner's current data
        // and listeners unchanged.
        homeVm.apiRequest(ShowInfoCoroutine(homeVm, 1, null), SilentThrowableHandler).observe(this) { res ->
            res?.let {
                binding.banner.setBannerData(it)
                binding.banner.loadImage(BannerImageLoader(this))
                binding.banner.setOnItemClickListener(BannerClickListener(this))
            }
        }
    }

    fun loadCategories() {
        // The failure lambda stops the refresh indicator. The observer still runs on a null
        // result, and then the pager is rebuilt from the previous categories.
        homeVm.apiRequest(CategoryCoroutine(homeVm, null)) { onStopRefreshing() }.observe(this) { res ->
            res?.let {
                categories.clear()
                categories.add(CategoryInfo(-1, "今日精选"))
                categories.addAll(it.rows!!)
            }

            // Hidden when there is only the fixed first entry or nothing at all. For example, an
            // empty server list gives size 1, which hides the bar.
            if (categories.size < 2) {
                binding.tabLayout.visibility = View.GONE
            } else {
                binding.tabLayout.visibility = View.VISIBLE
            }

            // One tab per category, in the same order as the fragments, so tab index i and page
            // index i refer to the same category.
            val tabInfos = categories.map { item ->
                JTabTopInfo(
                    item.categoryName,
                    "#666666", "#D87A10",
                    13f, 14f,
                    true,
                    0.dp
                )
            }

            // Each page gets its own GoodsListFragment with the category id as an argument. The
            // fixed first entry passes -1.
            val fragments = categories.map { tabInfo ->
                val cd: Fragment = GoodsListFragment()
                val bundle = Bundle()
                bundle.putInt("category_id", tabInfo.id)
                cd.arguments = bundle
                cd
            }

            binding.pager.adapter = HomePagerAdapter(this, fragments)
            binding.pager.currentItem = tabPosition
            // This keeps every page alive off screen. It is skipped for an empty list because
            // ViewPager2 rejects a limit of 0.
            if (fragments.isNotEmpty()) binding.pager.offscreenPageLimit = fragments.size
            // 连接tab与viewpager
            binding.pager.registerOnPageChangeCallback(HomePageChangeListener(this))
            //传入Tab数据
            binding.tabLayout.inflateInfo(tabInfos)

            //默认选择第1个tab
            if (tabInfos.isNotEmpty()) binding.tabLayout.defaultSelected(tabInfos[0])
            //Tab选择事件
            binding.tabLayout.addTabSelectedChangeListener(HomeTabListener(this))
        }
    }

    /**
     * hasNextPage is cleared first, so load-more does not ask for another page while this one is
     * pending. For example, the first call requests page 1 of 20 rows and replaces the list; on
     * success feedIndex becomes 2, and the next call appends page 2.
     */
    fun loadFeed() {
        hasNextPage = false
        homeVm.apiRequest(HomeVideoListCoroutine(homeVm, pageSize, feedIndex, null)){ exception ->
            hasNextPage = true
            binding?.run {
                onStopRefreshing()
                val adapter = videoList.adapter as? VideoListAdapter
                if (adapter != null && feedIndex == 1) {
                    adapter.setList(ArrayList())
                    hasNextPage = false
                    if (exception is NetworkException) {
                        adapter.setEmptyView(2131558619)
                    } else {
                        adapter.setEmptyView(2131558570)
                    }
                }
            }
        }.observe(this) { response ->
            onStopRefreshing()
            hasNextPage = true
            binding?.run {
                val adapter = videoList.adapter as? VideoListAdapter
                if (adapter != null) {
                    if (feedIndex == 1) {
                        adapter.setList(response?.rows?.toMutableList())
                    } else if (response != null) {
                        val rows = response.rows
                        if (rows != null) {
                            adapter.addData(rows)
                        }
                    }
                    adapter.setEmptyView(2131558570)
                    // A null response or a null flag ends paging.
                    hasNextPage = response?.hasNextPage ?: false
                    if (adapter.data.size > 0) {
                        // Runs only when the list has items. It is launched in lifecycleScope, so
                        // it is cancelled when the activity is destroyed. An empty list instead
                        // has all its footers removed.
                        lifecycleScope.launch { RequestHotVideoCoroutine(this@HomeActivity, adapter).load() }
                    } else {
                        adapter.removeAllFooterView()
                    }
                    feedIndex++
                }
            }
        }
    }

    fun onStopRefreshing() {
        // Changes the state only while a refresh is showing, so calling it at other times has no
        // effect.
        if (binding.swipeRefresh.isRefreshing) binding.swipeRefresh.isRefreshing = false

    }

    /**
     * The dialog is created once and reused, and the listener is set again on each call.
     * Confirming opens the /app/SigningManageList route and then dismisses the dialog.
     */
    fun showSigningDialog() {
        signDialog.show()
        signDialog.listener = object : SignTipsDialog.SignTipsListener {
            override fun onConfirm() {
                ARouter.getInstance().build("/app/SigningManageList").navigation()
                signDialog.dismiss()
            }
        }

    }

    // Failure callback that lets the hot video view model react to a failed request
    class StatusErrorHandler(val activity: HomeActivity) : (Throwable) -> Unit {
        /**
         * The throwable itself is ignored, and any failure only calls hideLoading.
         */
        override fun invoke(error: Throwable) {
            activity.statusVm.hideLoading()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Each call creates a new UpdateDialog and shows it before filling it. A null version or
         * URL becomes an empty string, and hotEnforce goes to setContent. The download listener
         * receives the URL and limitSize.
         */
        @JvmStatic
        fun showDialog(activity: HomeActivity, tipUrl: String?, hotEnforce: Boolean, versionNumber: String?, limitSize: Long) {
            activity.dialog = UpdateDialog(activity)
            activity.dialog?.show()
            activity.dialog?.setContent(versionNumber.orEmpty(), hotEnforce)
            activity.dialog?.listener = ApkDownloadStarter(activity, tipUrl.orEmpty(), limitSize)
        }
    }
}
