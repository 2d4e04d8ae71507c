/*
 * Shows a points screen that can be opened through its ARouter path. initViews wires the back and
 * detail buttons, pull-to-refresh and an app-bar offset listener, and setupViewPager puts a single
 * IntegralFragment in the pager. getViewBinding inflates the layout and checks each required child
 * before binding, throwing with the resource name of the first one missing. On every resume the
 * activity detaches from its previous balance LiveData and observes a fresh one from the view
 * model, writing the two point totals into their text views.
 */
package com.xk.doutuan.mine.integral.act

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.open.aweme.R
import com.cj.common.view.CommonShapeButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.mine.integral.IntegralBalance
import com.xk.doutuan.widget.VpSwipeRefreshLayout
import binding.IntegralBinding
import mine.integral.ui.IntegralAppBarListener
import mine.integral.ui.IntegralFragment
import app.home.helper.HomePagerAdapter
import app.integral.IntegralViewModel

@Route(path = "/app/wallet/integral")
class IntegralActivity : DCBaseActivity<IntegralBinding>() {

    private var hasNextPage = false

    /** Read by IntegralAppBarListener: dark bar colours, and which back icon is shown. */
    var enabled = false
    var reserved = false

    /**
     * Created on first access, so the view model is obtained only when onResume first asks for the
     * balance.
     */
    private val viewModel by lazy { getViewModel(IntegralViewModel::class.java) }

    /**
     * Keeps the LiveData last returned by balItg so onResume can remove this activity's observer
     * from it before subscribing again; null until the first resume.
     */
    private var balanceData: LiveData<*>? = null

    private val firstLoad = true

    companion object {
        /**
         * Sent under the key category_id to the one fragment that setupViewPager creates.
         */
        const val DEFAULT_CATEGORY_ID: Int = 0
    }

    override fun initViews(savedInstanceState: Bundle?) {
        with(binding as IntegralBinding) {
            // 返回按钮
            ivBack.setOnClickListener { this@IntegralActivity.finish() }

            actionButton.setOnClickListener {
                ARouter.getInstance().build("/app/wallet/integral/detail").navigation()
            }

            // 下拉刷新
            swipeRefresh.setOnRefreshListener {
                // Refresh rebuilds the pager with a new fragment and adapter instead of reloading
                // data in place, then stops the spinner at once rather than waiting for any load
                // to finish.
                setupViewPager()
                (binding as IntegralBinding).swipeRefresh.isRefreshing = false
            }
            swipeRefresh.setColorSchemeColors(Color.parseColor("#243154"))
        }
        // Builds the pager once at startup; the refresh listener above repeats this on each pull.
        setupViewPager()

        with(binding as IntegralBinding) {
            // Registered after the pager exists; the listener gets this activity, whose enabled
            // and reserved fields it reads, and an ArgbEvaluator, which interpolates between ARGB
            // colours.
            appBar.addOnOffsetChangedListener(IntegralAppBarListener(this@IntegralActivity, ArgbEvaluator()))
        }
    }

    override fun statusBarColor(): Int = 2131099963

    /**
     * Each required child is looked up in turn, and id is reassigned before every lookup so that
     * when one returns null the code below reports that exact id; the view is bound through
     * IntegralBinding.bind only when every lookup succeeds.
     */
    override fun getViewBinding(): IntegralBinding {
        val view = layoutInflater.inflate(2131558445, null, false)
        var id = 2131361900
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, id)
        if (appBar != null) {
            id = 2131361998
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                id = 2131362041
                val actionButton = ViewBindings.findChildViewById<CommonShapeButton>(view, id)
                if (actionButton != null) {
                    id = 2131362049
                    if (ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, id) != null) {
                        id = 2131362302
                        val backButton = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (backButton != null) {
                            id = 2131362464
                            if (ViewBindings.findChildViewById<CoordinatorLayout>(view, id) != null) {
                                id = 2131362556
                                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                    // The root view itself must be a VpSwipeRefreshLayout; a root
                                    // of another type throws ClassCastException here instead of
                                    // the missing-view error.
                                    val refreshLayout = view as VpSwipeRefreshLayout
                                    id = 2131362781
                                    val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                    if (titleBar != null) {
                                        id = 2131363150
                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                            id = 2131363151
                                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                id = 2131363157
                                                val selfPointsText = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (selfPointsText != null) {
                                                    id = 2131363158
                                                    val giveAwayPointsText =
                                                        ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (giveAwayPointsText != null) {
                                                        id = R.id.tv_title
                                                        val titleText = ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (titleText != null) {
                                                            id = 2131363346
                                                            if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                                                id = 2131363389
                                                                val vp = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                                                if (vp != null) {
                                                                    return IntegralBinding.bind(view)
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
        // Reached only after a lookup returned null, and id still holds that lookup's value, so
        // the message names the missing view; for example, a missing pager reports the name of the
        // last id checked.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isNotCircleSource(): Boolean = false

    override fun isLightStatusBar(): Boolean = false

    /**
     * Each call makes a new fragment list and a new HomePagerAdapter, replacing what the pager
     * showed; offscreenPageLimit equals the list size, which is 1 here, so every page is kept
     * alive.
     */
    fun setupViewPager() {
        val fragments = listOf(IntegralFragment().apply {
            arguments = Bundle().apply { putInt("category_id", DEFAULT_CATEGORY_ID) }
        })
        with(binding as IntegralBinding){
            pager.adapter = HomePagerAdapter(this@IntegralActivity, fragments)
            pager.offscreenPageLimit = fragments.size
        }
    }

    override fun onResume() {
        super.onResume()
        // Without this, each resume would leave earlier LiveData instances still observed
        // alongside the new one, and the text views would be written from all of them.
        balanceData?.removeObservers(this)
        // balItg gets an empty lambda; the LiveData it returns is stored in balanceData and
        // observed against this activity's lifecycle until the next resume replaces it.
        viewModel.balItg { }
            .also { balanceData = it }
            .observe(this) { balance: IntegralBalance? ->
                with(binding as IntegralBinding) {
                    // A null balance makes both safe calls yield null, so both text views are
                    // cleared.
                    giveAwayPointsText.text = balance?.giveAwayPoints
                    selfPointsText.text = balance?.selfPoints
                }
            }
    }
}
