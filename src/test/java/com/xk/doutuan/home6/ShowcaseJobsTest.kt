/*
 * Logs in, waits for VIP, opens the first product from Home's goods tab and presses its action
 * button, which leaves the account dialog in the detail's pendingCallback. An overdue account is
 * tapped and refused. A new account is then authorized through DouYinEntryActivity, and tapping
 * that new row closes the dialog. The server's binding list must then show its addFlag as 1.
 */
package com.xk.doutuan.home6

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import app.goods.adapter.HotGoodsAdapter
import app.goods.detail.GoodsListFragment
import app.ui.appbar.AuthAdapter
import auth.AuthApi
import binding.AuthAccountBinding
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.douyinapi.DouYinEntryActivity
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.main.auth.model.AuthInfo
import config.ConfigHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Douyin showcase from Home: a product's add button, a Douyin account authorized on the way, the product added to it. */
@RunWith(RobolectricTestRunner::class)
class ShowcaseJobsTest {
    @get:Rule val settled = RequestsSettled()
    @Test
    fun productAddedToANewlyAuthorizedAccount() {
        HomeKit.login("13800000001")
        val home = HomeKit.startHome()
        assertTrue(HomeKit.until { ConfigHelper.isVip })
        lateinit var page: GoodsListFragment
        assertTrue(HomeKit.until { home.supportFragmentManager.fragments.filterIsInstance<GoodsListFragment>().firstOrNull()?.also { page = it } != null })
        val goods = page.binding!!.goodsRecyclerView
        assertTrue(HomeKit.until { (goods.adapter as HotGoodsAdapter).data.isNotEmpty() })
        HomeKit.tap(goods, 0)
        val detail = HomeKit.next(GoodsDetailActivity::class.java)
        assertTrue(HomeKit.until { detail.productId.isNotEmpty() })
        detail.binding.btnAction.performClick()
        // The click must set the dialog at once; otherwise !! fails the test.
        val dialog = detail.pendingCallback!!
        val b = dialog.binding as AuthAccountBinding
        fun rows() = (b.recyclerView.adapter as AuthAdapter).data
        assertTrue(HomeKit.until { rows().size >= 2 })
        // An overdue account is refused; the dialog stays for another pick.
        ShadowToast.reset()
        // If no account is overdue, the index is -1 and tap fails.
        HomeKit.tap(b.recyclerView, rows().indexOfFirst { (it as AuthInfo).isOverdue == 1 })
        assertTrue(HomeKit.until { ShadowToast.getTextOfLatestToast() == "抖音授权已过期，请重新授权" })
        val before = rows().size
        b.addLayout.performClick()
        // Building the Douyin entry activity completes the authorization, which adds one row to
        // the dialog.
        HomeKit.next(DouYinEntryActivity::class.java)
        assertTrue(HomeKit.until { rows().size == before + 1 })
        val added = rows().last() as AuthInfo
        HomeKit.tap(b.recyclerView, rows().size - 1)
        assertTrue(HomeKit.until { !dialog.isShowing })
        assertEquals("商品添加账号橱窗成功", ShadowToast.getTextOfLatestToast())
        // Asks the server directly for up to 100 bindings on page 1 to read the new account's
        // addFlag.
        val flag = runBlocking { HttpManage.create(AuthApi::class.java).listAuthBindings(100, 1) }.data!!.rows!!
            .first { it.id == added.id }.addFlag
        assertEquals(1, flag)
    }
}
