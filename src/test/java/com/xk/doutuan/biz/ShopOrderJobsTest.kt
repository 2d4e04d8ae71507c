/*
 * Checks the shop-order screen of user 13800000001, opened from Home's entry 4. shows() polls the
 * all-status list page until its order ids equal the expected ones, so each filter change is
 * checked only after its reload. The first test switches between the own and team tabs, three date
 * buttons and the account chooser. The second searches by order id and by name text.
 */
package com.xk.doutuan.biz

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import androidx.recyclerview.widget.RecyclerView
import app.shoporder.ShopOrderListFragment
import app.shoporder2.OrderItemAdapter
import binding.ShopOrderSearchBinding
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.mine.MineKit
import com.xk.doutuan.shopOrder.ShopListOrderSearchActivity
import com.xk.doutuan.shopOrder.ShopOrderActivity
import com.xk.doutuan.shopOrder.entity.OrderItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Shop orders from Home's entry 4: own and team tabs, date and account filters, search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopOrderJobsTest {
    @get:Rule val settled = RequestsSettled()
    /**
     * Null while the list or its adapter is missing, which keeps the waits polling.
     */
    private fun ids(list: RecyclerView?) = (list?.adapter as OrderItemAdapter?)?.data?.map { (it as OrderItem).orderId }

    /** The order ids the page shown lists once they equal [expected]. */
    private fun ShopOrderActivity.shows(expected: List<String>) {
        // A lambda, so each poll finds the fragment again; statusFilter "" selects the page that
        // lists every status.
        val list = { supportFragmentManager.fragments.filterIsInstance<ShopOrderListFragment>().firstOrNull { it.statusFilter == "" }?.binding?.recyclerView }
        HomeKit.until { ids(list()) == expected }
        assertEquals(expected, ids(list()))
    }

    @Test
    fun tabsDateAndAccountFilters() {
        MineKit.homeEntry("13800000001", 4)
        val a = MineKit.next() as ShopOrderActivity
        // The own tab lists so1 to so14.
        a.shows((1..14).map { "so$it" })
        HomeKit.until { a.binding.totalOrdersView.text.toString() == "14" } // the figures come by a call of their own
        assertEquals("14", a.binding.totalOrdersView.text.toString())
        a.binding.tabTeam.performClick()
        a.shows(listOf("so99"))
        a.binding.tabSelf.performClick()
        a.shows((1..14).map { "so$it" })
        // Date child 3 narrows the list to so1 through so6, and child 1 empties it. Child 0 is
        // chosen before the account filter, and the list then still shows all 14 orders.
        a.binding.dateLayout.getChildAt(3).performClick() // 近7天
        a.shows((1..6).map { "so$it" })
        a.binding.dateLayout.getChildAt(1).performClick() // 今日
        a.shows(emptyList())
        a.binding.dateLayout.getChildAt(0).performClick()
        // the account chooser lists the signed Douyin accounts; one chosen filters by it
        a.binding.tvUserName.performClick()
        lateinit var accounts: RecyclerView
        // The chooser is a popup window, so its list is found among the window manager's views.
        // The two items are the first entry and the one signed account.
        HomeKit.until { Shadow.extract<ShadowWindowManagerImpl>(a.windowManager).views
            .firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.account_list) }?.also { accounts = it }?.adapter?.itemCount == 2 }
        MineKit.tap(accounts, 1) // after "全部账号"
        assertEquals("抖音号小演", a.binding.tvUserName.text.toString())
        a.shows((1..14).map { "so$it" })
        // Choosing the account sets the screen's keyword to that account's id.
        assertEquals("dy1001", a.keyword)
    }

    @Test
    fun searchByOrderIdOrName() {
        MineKit.homeEntry("13800000001", 4)
        (MineKit.next() as ShopOrderActivity).binding.searchIcon.performClick()
        val search = MineKit.next() as ShopListOrderSearchActivity
        val b = search.binding as ShopOrderSearchBinding
        // One query by order id and one by name text, each paired with the ids it must find.
        for ((q, found) in listOf("so12" to listOf("so12"), "粉丝" to listOf("so99"))) {
            b.searchEt.setText(q)
            b.searchBtn.performClick()
            HomeKit.until { ids(b.homeRv) == found }
            assertEquals(found, ids(b.homeRv))
        }
    }
}
