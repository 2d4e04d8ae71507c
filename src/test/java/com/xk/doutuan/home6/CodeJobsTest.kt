/*
 * Drives the serial-code page against the test server. codeList logs in, starts Home, taps the
 * menu entry with id 7, builds the MainActivity that tap starts and waits for its CodeListFragment
 * to show twelve unused codes. One test checks only that every row is unused. The other refunds a
 * code, then buys twice: first with no Alipay handler and then with one, ending in the unpaid
 * order's check.
 */
package com.xk.doutuan.home6

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import app.home.helper.CodeListFragment
import app.home.helper.HomeMenuAdapter
import app.login.AccountKit.shown
import com.xk.doutuan.R
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.main.MainActivity
import com.xk.doutuan.mine.MineKit
import com.xk.doutuan.web.NormalWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Serial codes from Home's menu: MainActivity's first tab lists the server's unused codes. */
@RunWith(RobolectricTestRunner::class)
class CodeJobsTest {
    @get:Rule val settled = RequestsSettled()
    private lateinit var main: MainActivity

    private fun codeList(): CodeListFragment {
        HomeKit.login("13800000001")
        val home = HomeKit.startHome()
        val menu = home.binding.menuList
        assertTrue(HomeKit.until { (menu.adapter?.itemCount ?: 0) > 0 })
        // If no entry has id 7, the index is -1 and tap fails on the missing row.
        HomeKit.tap(menu, (menu.adapter as HomeMenuAdapter).data.indexOfFirst { (it as HomeEnter).id == 7L })
        main = HomeKit.next(MainActivity::class.java)
        lateinit var page: CodeListFragment
        assertTrue(HomeKit.until { main.supportFragmentManager.fragments.filterIsInstance<CodeListFragment>().firstOrNull()?.also { page = it } != null })
        // Both the rows and the unused-count label must show the server's twelve codes before the
        // page is used.
        assertTrue(HomeKit.until { page.adapter.data.size >= 12 && page.binding!!.tvUnusedCount.text == "12" })
        return page
    }

    @Test
    fun homeMenuOpensTheCodeList() {
        assertTrue(codeList().adapter.data.all { it.isUse == 0 })
    }

    @Test
    fun refundableCodeIsRefundedAndBuyingNeedsAlipayAndAPaidOrder() {
        val page = codeList()
        // With no refundable row, pos is -1 and the next line throws.
        val pos = page.adapter.data.indexOfFirst { it.isRefund == 1 }
        val id = page.adapter.data[pos].id
        // its row's refund button, then the amount dialog's confirm
        MineKit.tap(page.binding!!.rvCode, pos, R.id.bottomText)
        assertNotNull(shown("¥ 318.00"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(HomeKit.until { shown("退款成功") != null })
        // pay() waits on whichever dialog is latest, so the result dialog is closed first to keep
        // it from passing that wait.
        ShadowDialog.getLatestDialog().dismiss()
        // The row is found by id rather than by pos; 3 is the refunded state this test expects.
        assertTrue(HomeKit.until { page.adapter.data.firstOrNull { it.id == id }?.isRefund == 3 })

        // buying: the price dialog's pay button; no Alipay app, no order
        fun pay() {
            page.binding!!.tvBuy.performClick()
            assertTrue(HomeKit.until { ShadowDialog.getLatestDialog()?.isShowing == true })
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.pay_button).performClick()
        }
        pay()
        assertTrue(HomeKit.until { ShadowToast.getTextOfLatestToast() == "请先安装支付宝客户端～" })
        // with Alipay: the order's pay page, then on return the order is checked: still unpaid
        val alipay = ComponentName("com.eg.android.AlipayGphone", "Pay")
        // Lets a VIEW intent with the alipays scheme resolve in Robolectric's package manager, so
        // the second pay() gets past the Alipay check.
        shadowOf(HomeKit.app.packageManager).apply {
            addActivityIfNotPresent(alipay)
            addIntentFilterForActivity(alipay, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("alipays")
            })
        }
        pay()
        lateinit var web: Intent
        assertTrue(HomeKit.until { shadowOf(main).nextStartedActivityForResult?.intent?.also { web = it }?.component?.className == NormalWebViewActivity::class.java.name })
        // The url carries the fragment's order id and the logged-in user's id, which is 1001 on
        // the test server.
        assertTrue(web.getStringExtra("url")!!.contains("payh5?id=${page.orderId}&userId=1001"))
        // The result reaches MainActivity as if the pay page had closed with RESULT_OK.
        shadowOf(main).receiveResult(web, Activity.RESULT_OK, null)
        shown("确定")!!.performClick()
        assertTrue(HomeKit.until { ShadowToast.getTextOfLatestToast() == "购买失败" })
    }
}
