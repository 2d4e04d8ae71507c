/*
 * Opens SearchActivity from Home once the config reports VIP, and checks that an empty keyword
 * only gives a toast. It then searches twice and pulls to refresh. The GoodsSearchFragment's
 * HotGoodsAdapter is read throughout. The second search and the refresh must each replace its rows
 * with a first page of 20 rather than append to them.
 */
package com.xk.doutuan.home6

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.view.inputmethod.EditorInfo
import app.goods.adapter.HotGoodsAdapter
import app.goods.detail.GoodsSearchFragment
import binding.SearchBinding
import com.cj.common.dataLocal.MMkvUtil
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.xk.doutuan.search.activity.SearchActivity
import com.xk.doutuan.goods.entity.HotGoods
import config.ConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Search from Home: the keyboard's search key lists matching goods and keeps the keyword in history. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    @get:Rule val settled = RequestsSettled()
    @Test
    fun searchListsMatchingGoodsAndKeepsHistory() {
        HomeKit.login("13800000001")
        val home = HomeKit.startHome()
        assertTrue(HomeKit.until { ConfigHelper.isVip })
        home.binding.searchEntry.performClick()
        val next = shadowOf(home.application).nextStartedActivity
        val search = Robolectric.buildActivity(SearchActivity::class.java, next).setup().get()
        val b = search.binding as SearchBinding
        // The field is still empty here, so the search key only gives a prompt toast.
        b.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入", ShadowToast.getTextOfLatestToast())
        b.etSearch.setText("好物2")
        b.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // first() throws if the search has not added the results fragment by now.
        val page = search.supportFragmentManager.fragments.filterIsInstance<GoodsSearchFragment>().first()
        val list = page.binding!!.rvDataList.adapter as HotGoodsAdapter
        assertTrue(HomeKit.until { list.data.isNotEmpty() })
        assertTrue(list.data.all { (it as HotGoods).title!!.contains("好物2") })
        // keywords holds the search history; SEARCH_PERFORM_KEYWORDS holds the last keyword
        // searched.
        assertTrue((MMkvUtil.get("keywords", "") as String).contains("好物2"))
        assertEquals("好物2", MMkvUtil.get("SEARCH_PERFORM_KEYWORDS", ""))
        // A new keyword and a pull refresh list its first page in place of the rows shown.
        b.etSearch.setText("爆款")
        b.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Exactly 20 rows with id "1" first show that the earlier matches were replaced by page
        // one, not appended to.
        assertTrue(HomeKit.until { list.data.size == 20 && (list.data[0] as HotGoods).id == "1" })
        // the pull's spinner stops with the answer
        val pull = page.binding!!.srlDataList
        pull.autoRefresh()
        assertTrue(HomeKit.until { pull.state == RefreshState.Refreshing })
        // pageNum reads 2 once page 1 has loaded, and state None means the spinner stopped.
        assertTrue(HomeKit.until { page.pageNum == 2 && pull.state == RefreshState.None })
        // Still 20 rows, not 40, so the refresh replaced the rows.
        assertEquals(20, list.data.size)
    }
}
