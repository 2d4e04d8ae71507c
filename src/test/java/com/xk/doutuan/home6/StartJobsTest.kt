/*
 * Checks the launch path and Home's content. splash() launches SplashActivity and answers the
 * agreement if it shows. The tests then read what it stored in MMKV and which activity it started,
 * build HomeActivity from that intent, and wait on its banner, category tabs, goods pages and
 * pop-ups. One test runs splash twice with no login, one refuses the agreement, and two log in
 * with different numbers before startHome.
 */
package com.xk.doutuan.home6

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.goods.adapter.HotGoodsAdapter
import app.goods.detail.GoodsListFragment
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.TestServer
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.main.CommonConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Start: App -> SplashActivity (domain config, agreement once) -> HomeActivity with the server's data. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @get:Rule val settled = RequestsSettled()
    @Test
    fun firstStartAsksAgreementOnceThenOpensHome() {
        HomeKit.splash()
        // Both urls point at the local test server's port; h5_url is base_url plus h5/.
        assertEquals("http://127.0.0.1:${TestServer.server.port()}/", MMkvUtil.get("base_url", ""))
        assertEquals("http://127.0.0.1:${TestServer.server.port()}/h5/", MMkvUtil.get("h5_url", ""))
        // With a default of true, a missing key counts as not agreed, so false here proves that
        // acceptance was stored.
        assertEquals(false, MMkvUtil.get("NOT_AGREED_TERMS", true))
        assertEquals(HomeActivity::class.java.name, shadowOf(HomeKit.app).nextStartedActivity.component!!.className)
        HomeKit.splash()
        // splash() resets ShadowDialog, so null means the second launch showed no agreement.
        assertNull(ShadowDialog.getLatestDialog())
        val next = shadowOf(HomeKit.app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // A new user's Home without a token: banner, category tabs and their goods; no menu.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // The banner's first child is a ViewPager, so a nonzero adapter count means banners
        // arrived.
        assertTrue(HomeKit.until { ((home.binding.banner.getChildAt(0) as ViewPager).adapter?.count ?: 0) > 0 })
        assertTrue(HomeKit.until { home.categories.size == 4 })
        assertTrue(HomeKit.until { goodsPages(home).any { it.data.size == 20 } })
        // Without a token the menu stays GONE.
        assertEquals(View.GONE, home.binding.menuList.visibility)
    }

    /**
     * Only fragments whose view exists are counted; the others have no binding and are skipped.
     */
    private fun goodsPages(home: HomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>()
        .mapNotNull { it.binding?.goodsRecyclerView?.adapter as HotGoodsAdapter? }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val splash = HomeKit.splash(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(HomeKit.app).nextStartedActivity)
        assertEquals(true, MMkvUtil.get("NOT_AGREED_TERMS", true))
    }

    @Test
    fun homeShowsBannerMenuTabsAndPagedGoods() {
        HomeKit.login("13800000002")
        val home = HomeKit.startHome()
        val b = home.binding
        assertTrue(HomeKit.until { ((b.banner.getChildAt(0) as ViewPager).adapter?.count ?: 0) > 0 })
        assertTrue(HomeKit.until { (b.menuList.adapter?.itemCount ?: 0) > 0 })
        assertTrue(HomeKit.until { home.categories.size == 4 })
        assertEquals(4, b.pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, b.tabLayout.visibility)
        lateinit var page: GoodsListFragment
        // Picks the goods page whose category_id argument is -1.
        assertTrue(HomeKit.until { home.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>()
            .firstOrNull { it.requireArguments().getInt("category_id") == -1 }?.also { page = it } != null })
        val list = page.binding!!.goodsRecyclerView
        val goods = list.adapter as HotGoodsAdapter
        assertTrue(HomeKit.until { goods.data.size == 20 })
        // Load more: the list laid out to its end asks for page 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 100000)
        assertTrue(HomeKit.until { goods.data.size == 24 })
        // Pull to refresh on the goods tab reloads the tabs, their goods from page 1.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(b.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A different adapter holding 20 rows shows that the tab pages were rebuilt and reloaded
        // from page 1.
        assertTrue(HomeKit.until { goodsPages(home).any { it !== goods && it.data.size == 20 } })
        // This user has not signed: the signing tips show, their text dark on the dialog's white card.
        assertTrue(HomeKit.until { home.signDialog.isShowing })
        // Collects every TextView under v, depth first.
        fun texts(v: View): List<TextView> = if (v is TextView) listOf(v) else (v as? ViewGroup)?.children?.flatMap { texts(it) }?.toList().orEmpty()
        val shown = texts(home.signDialog.window!!.decorView).filter { it.isShown && it.text.isNotEmpty() }
        assertTrue(shown.size >= 3)
        // Luminance below 0.5 counts as dark; the text itself serves as the failure message.
        shown.forEach { assertTrue(it.text.toString(), Color.luminance(it.currentTextColor) < 0.5f) }
    }

    @Test
    fun homePopUpsWhenLoggedIn() {
        HomeKit.login("13800000001")
        val home = HomeKit.startHome()
        assertTrue(HomeKit.until { home.categoryAdapter.isShowing })
        assertTrue(HomeKit.until { home.tabAdapter.isShowing })
        assertTrue(HomeKit.until { home.binding.noticeBar.visibility == View.VISIBLE })
        assertTrue(home.binding.marqueeText.text.startsWith("系统公告"))
        // decodeParcelable throws while nothing is stored yet
        assertTrue(HomeKit.until { runCatching { MMkvUtil.decodeParcelable("common_config", CommonConfig::class.java) }.isSuccess })
        assertTrue(HomeKit.until { runCatching { MMkvUtil.decodeParcelable("key_sign_tips_content", CommonConfig::class.java) }.isSuccess })
        assertFalse(home.isFinishing)
    }
}
