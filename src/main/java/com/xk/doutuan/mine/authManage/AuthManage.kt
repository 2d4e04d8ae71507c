/*
 * Screen, registered with ARouter at a fixed path, that shows a top tab bar over a ViewPager2
 * holding two fragments. getViewBinding inflates the layout and builds the binding by hand, and
 * initViews then uses that binding. initViews builds one tab per title, selects the initial tab
 * and adds a tab-selection listener. It then gives the pager an adapter over the two fragments and
 * registers a page-change listener. The tab listener and the page listener are each constructed
 * with this activity.
 */
package com.xk.doutuan.mine.authManage

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import androidx.fragment.app.Fragment
import app.base.FragmentListAdapter
import authpage.AuthManageFragment
import authpage.AuthPageChangeListener
import authpage.AuthTabSelectListener
import authpage.UidManageFragment
import binding.ActivityAuthManageBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.getDp
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.cj.common.view.cjtab.top.JTabTopLayout
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

@Route(path = "/app/authmanager")
class AuthManage : DCBaseActivity<ActivityAuthManageBinding>() {
    companion object {
        /**
         * Index into the tab list that defaultSelected receives; it must stay below tabTitles.size
         * (2), or list[initialTab] throws.
         */
        private val initialTab = 0
    }

    override fun isNotCircleSource(): Boolean = false

    override fun getThemeResId(): Int = 2131099963

    /**
     * The order of these titles matches the order of fragments in initViews: index 0 is
     * authFragment and index 1 is uidFragment.
     */
    private val tabTitles = listOf("抖音授权", "抖音UID列表")

    /**
     * Lazy, so each fragment is created on first access in initViews and the same instance is
     * reused for the life of this activity.
     */
    private val authFragment by lazy { AuthManageFragment() }
    private val uidFragment by lazy { UidManageFragment() }

    // Binds the required child views; fails with the name of the first missing one
    override fun getViewBinding(): ActivityAuthManageBinding {
        val view = layoutInflater.inflate(2131558659, null, false)
        // missingId is set before each lookup, so a failed lookup leaves it holding that view's
        // ID. For example, a missing tab layout leaves the third ID.
        var missingId = 2131362302
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131362302)
        if (backButton != null) {
            missingId = 2131362781
            // This view is only checked for presence; it is not passed into the binding.
            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362781) != null) {
                missingId = 2131362934
                val tabLayout = ViewBindings.findChildViewById<JTabTopLayout>(view, 2131362934)
                if (tabLayout != null) {
                    missingId = 2131363389
                    val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, 2131363389)
                    if (viewPager != null) {
                        // Casts the inflated root, which throws ClassCastException if the layout
                        // root is not a ConstraintLayout.
                        return ActivityAuthManageBinding(view as ConstraintLayout, backButton, tabLayout, viewPager)
                    }
                }
            }
        }
        // Turns the numeric ID into its resource name so the exception message names the missing
        // view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Every tab gets the same colours, text sizes and spacing; only the title differs.
        val list: ArrayList<JTabTopInfo<*>> = arrayListOf<JTabTopInfo<*>>().also {
            repeat(tabTitles.size) { index ->
                it.add(
                    JTabTopInfo(
                        tabTitles[index],
                        "#cc333333",
                        "#333333",
                        15f,
                        18f,
                        true,
                        getDp(4)
                    )
                )
            }
        }
        binding.tabLayout.apply {
            this.divideEquallyMode = true
            this.inflateInfo(list)
            // Passes the exact JTabTopInfo instance that was just inflated, picked by initialTab.
            defaultSelected(list[initialTab])
            setIndicatorStyle(getDp(12), getDp(5), 2131689805)
            this.addTabSelectedChangeListener(AuthTabSelectListener(this@AuthManage))
        }

        // The list position of each fragment is its page index, which lines up with the tab order.
        val fragments: ArrayList<Fragment> = arrayListOf(authFragment, uidFragment)
        val vpAdapter = FragmentListAdapter(this@AuthManage, fragments)

        // 先设置Adapter，再注册回调
        binding.viewPager?.apply {
            this.adapter = vpAdapter
            // ViewPager和Tab设置联动
            registerOnPageChangeCallback(AuthPageChangeListener(this@AuthManage))
            ViewUtils.configureViewPager(this)
        }

        // The back button only finishes this activity.
        binding.backButton.setOnClickListener {
            finish()
        }
    }
}
