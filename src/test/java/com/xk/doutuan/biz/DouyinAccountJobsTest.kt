/*
 * Follows the account-authorization screens from a fresh user's Mine page through the wallet to
 * AuthManage, which holds two pages. The first test authorizes an account and expects a row with
 * an expiry date. The second pastes text into the UID page, expects the digits to be picked out
 * and confirmed, and then expects the UID to be listed.
 */
package com.xk.doutuan.biz

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import authpage.AuthInfoAdapter
import authpage.UidAdapter
import binding.FragmentAuthManageBinding
import binding.ProfileBinding
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.douyinapi.DouYinEntryActivity
import com.xk.doutuan.home6.HomeKit
import com.xk.doutuan.mine.MineKit
import com.xk.doutuan.mine.authManage.AuthManage
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Douyin accounts from the wallet's authorization icon: authorize one through the Douyin stand-in, add and list UIDs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DouyinAccountJobsTest {
    @get:Rule val settled = RequestsSettled()
    private fun accounts(): AuthManage {
        BizKit.start()
        // Mine entry 11 opens the wallet; its income-auth icon then opens AuthManage.
        MineKit.entry(MineKit.mine(BizKit.newUser()), 11)
        (MineKit.next() as WalletActivity).binding.ivIncomeAuth.performClick()
        return MineKit.next() as AuthManage
    }

    @Test
    fun authorizeAnAccount() {
        val a = accounts()
        val f = a.supportFragmentManager.fragments.filterIsInstance<authpage.AuthManageFragment>().single()
        val b = f.binding as FragmentAuthManageBinding
        val rows = b.recyclerView.adapter as AuthInfoAdapter
        // Waits until pageNum has moved past 1, so the empty-list check runs after the first load
        // rather than before it.
        HomeKit.until { f.pageNum > 1 }
        assertEquals(0, rows.data.size)
        ShadowToast.reset()
        b.button.performClick()
        // the Douyin stand-in answers through the app's entry activity
        MineKit.next() as DouYinEntryActivity
        // The new account arrives as one row after the app's entry activity has handled the
        // answer.
        HomeKit.until { rows.data.size == 1 }
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows.data.size)
        // the row tells when the authorization runs out
        assertTrue(MineKit.text(b.recyclerView, 0, R.id.textAuthTime).matches(Regex("\\d{4}-\\d{2}-\\d{2} [\\d:]+ 到期")))
        // Pull-to-refresh on the list must succeed as well.
        assertTrue(HomeKit.pull(b.refreshLayout))
    }

    @Test
    fun addUidFromPastedTextThenList() {
        val a = accounts()
        a.binding.viewPager.currentItem = 1
        // A lambda, because the UID page fragment may not exist until the pager has moved to it.
        val page = { a.supportFragmentManager.fragments.filterIsInstance<authpage.UidManageFragment>().firstOrNull() }
        HomeKit.until { page()?.binding != null }
        val f = page()!!
        val b = f.binding as ProfileBinding
        ShadowToast.reset()
        // Text without digits yields no UID, only a toast.
        b.uidInput.setText("没有数字")
        b.confirmButton.performClick()
        assertEquals("没有识别出任何uid～", ShadowToast.getTextOfLatestToast())
        // The surrounding text is dropped, and the digit run is offered in the confirm dialog.
        b.uidInput.setText("抖音号 UserId: 88776655 复制此条")
        b.confirmButton.performClick()
        assertEquals("88776655", f.dialog.binding.tvMessage.text.toString())
        f.dialog.binding.tvOk.performClick()
        val list = b.uidList.adapter as UidAdapter
        HomeKit.until { list.data.isNotEmpty() }
        assertEquals(1, list.data.size)
        assertEquals("88776655", MineKit.text(b.uidList, 0, R.id.txt_uid_user))
        // The input is cleared once the UID is added.
        assertEquals("", b.uidInput.text.toString())
    }
}
