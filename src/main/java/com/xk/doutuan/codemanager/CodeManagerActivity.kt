/*
 * Builds a tabbed screen where both the tab titles and the ViewPager2 fragments depend on the
 * stored user's roleType, read from MMkvUtil under "user". A roleType of 40 or more gives two tabs
 * and two pages; anything lower, or a failed read, gives one of each. Both lists must keep the
 * same length and order so that tab index N matches page N. Swipes push the page position into the
 * tab layout through pageChangeListener, and tab selection changes go to CodeManagerTabListener.
 */
package com.xk.doutuan.codemanager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import binding.ActivityCodeManagerBinding
import app.click2.MultiClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.dp
import com.cj.common.view.cjtab.top.JTabTopInfo
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.login.model.UserInfo
import utils.ViewUtils
import codemanager.CodeManagerTabListener
import codemanager.ExamineCodeFragment
import codemanager.InventCodeFragment
import app.base.FragmentListAdapter

@Route(path = "/app/code_manager")
class CodeManagerActivity : DCBaseActivity<ActivityCodeManagerBinding>() {
    public override fun getThemeResId(): Int = 2131099963

    /**
     * Lazy, so it is created on first use in initViews and the same instance is then kept.
     */
    val storeFragment by lazy {
        InventCodeFragment()
    }

    val auditFragment by lazy {
        ExamineCodeFragment()
    }

    public override fun initViews(savedInstanceState: Bundle?) {
        // A decode failure is logged and treated as no user, which falls back to UserInfo()
        // defaults.
        val user: UserInfo? = try {
            MMkvUtil.decodeParcelable("user", UserInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Role types from 40 up also get the code audit tab
        val list =
            if ((user ?: UserInfo()).roleType >= 40) listOf("        邀请店主", "邀请码审核        ")
            else listOf("邀请店主")

        val array = ArrayList<JTabTopInfo<*>>(list.size)
        list.forEach { s: String ->
            val info = JTabTopInfo(
                s,
                "#111016",
                "#111016",
                18f, 20f,
                true,
                2.dp
            )
            array.add(info)
        }

        binding.tabLayout.apply {
            divideEquallyMode = true
            inflateInfo(array)
            // Safe to index 0 because either branch above yields at least one title.
            defaultSelected(array[0])
            setIndicatorStyle(0.dp, 0.dp, 2131689670)
            addTabSelectedChangeListener(CodeManagerTabListener(this@CodeManagerActivity))
        }

        // The user is read a second time with the same fallback, so the page count follows the
        // same rule as the titles. For example, roleType 40 gives two titles and two fragments.
        val role = try {
            MMkvUtil.decodeParcelable("user", UserInfo::class.java)?:UserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            UserInfo()
        }
        val type=role.roleType
        val tabList =
            if (type >= 40) arrayListOf<Fragment>(
                storeFragment,auditFragment
            )
            else arrayListOf<Fragment>(storeFragment)

        val adapter = FragmentListAdapter(this,tabList)
        binding.viewPager.apply {
            setAdapter(adapter)
            // Keeps the highlighted tab in step when the user swipes between pages.
            registerOnPageChangeCallback(pageChangeListener)
            ViewUtils.configureViewPager(this)
        }

        binding.backButton.setOnClickListener(
            MultiClickListener(
                2,
                this@CodeManagerActivity
            )
        )
    }

    /**
     * Built as a property so that one instance exists for both the register call in initViews and
     * the unregister call in onDestroy; a different instance would not be removed.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.tabLayout.select(position)
        }
    }

    companion object {
        const val defaultIndex: Int = 0
    }

    /**
     * Always reports false to the base activity.
     */
    public override fun isNotCircleSource(): Boolean {
        return false
    }

    public override fun getViewBinding(): ActivityCodeManagerBinding {
        return ActivityCodeManagerBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback registered in initViews so it no longer reaches this binding after
        // destruction.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }
}
