/*
 * Robolectric tests that open the wallet from the Mine screen's grid entry 11 for an account
 * chosen by phone number, then check what it loads from the test server. Each test gets the screen
 * through wallet(), waits with until() for the asynchronous loads, and reads bindings, adapter
 * data and the latest toast. The withdrawal test walks the screens in order: the bind form, the
 * code check, the cash screen, then the result screen. After that it goes back to the same wallet
 * instance, which has reloaded by then.
 */
package com.xk.doutuan.mine

import org.junit.Rule
import com.xk.doutuan.RequestsSettled
import app.wallet.adapter.IncomeWithdrawAdapter
import app.wallet.adapter.DrawDetailAdapter
import app.wallet.adapter.WithdrawStatusAdapter
import binding.BillingDetailsBinding
import binding.FragmentListBinding
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.TestServer
import com.xk.doutuan.mine.MineKit.next
import com.xk.doutuan.mine.MineKit.until
import com.xk.doutuan.mine.withdrawal.act.BillingDetailsActivity
import com.xk.doutuan.mine.withdrawal.act.BindAlipayActivity
import com.xk.doutuan.mine.withdrawal.act.GetCashActivity
import com.xk.doutuan.mine.withdrawal.act.VerifyAlipayActivity
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import com.xk.doutuan.mine.withdrawal.act.WithdrawResultActivity
import com.xk.doutuan.mine.withdrawal.entity.DrawDetailInfo
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo
import mine.withdrawal.fragment.IncomeFragment
import mine.withdrawal.fragment.WithdrawRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Wallet from Mine's grid (entry 11): balances, records, billing details; withdrawal with Alipay binding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WalletJobsTest {
    @get:Rule val settled = RequestsSettled()
    /**
     * Enters Mine as the given phone's account, taps grid entry 11 and takes the next started
     * activity; the cast throws ClassCastException if any other screen opened.
     */
    private fun wallet(phone: String): WalletActivity {
        MineKit.entry(MineKit.mine(phone), 11)
        return next() as WalletActivity
    }

    /**
     * Resetting first means a null result shows that the click raised no toast, rather than
     * returning a toast left over from an earlier step.
     */
    private fun toastOnWithdraw(w: WalletActivity): String? {
        ShadowToast.reset()
        w.binding.tvTotalWithdraw.performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun balanceUnsettledRecordsAndBillingDetails() {
        val w = wallet("13800000001")
        // Both texts fill in asynchronously, so asserting before both are non-empty would compare
        // against blank text.
        until { w.binding.tvTotalIncome.text.isNotEmpty() && w.binding.tvBalance.text.isNotEmpty() }
        assertEquals("356.78", w.binding.tvTotalIncome.text.toString())
        assertEquals("45.60", w.binding.tvBalance.text.toString())
        // single() throws if the wallet holds no IncomeFragment or more than one.
        val income = (w.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single().binding as FragmentListBinding).recyclerView
        // The first record is kept before the tap so that its orderId can be compared with the
        // first row of the billing details screen.
        until { (income.adapter?.itemCount ?: 0) >= 5 }
        val first = (income.adapter as IncomeWithdrawAdapter).data[0] as WithdrawInfo
        assertEquals("+21.00", MineKit.text(income, 0, R.id.tv_money))
        // the withdrawals tab answers without the income rows
        val out = w.supportFragmentManager.fragments.filterIsInstance<WithdrawRecordFragment>().single()
        // Waits for the records fragment's page to pass 1, then expects this account's withdrawal
        // list to be empty.
        until { out.page > 1 }
        assertEquals(0, ((out.binding as FragmentListBinding).recyclerView.adapter as WithdrawStatusAdapter).data.size)
        // Tapping row 0's value_indicator opens billing details for that record; the orderId check
        // below ties the two screens together.
        MineKit.tap(income, 0, R.id.value_indicator)
        val details = next() as BillingDetailsActivity
        val rows = (details.binding as BillingDetailsBinding).recyclerView.adapter as DrawDetailAdapter
        until { rows.data.isNotEmpty() }
        assertEquals(first.orderId, (rows.data[0] as DrawDetailInfo).orderId)
    }

    @Test
    fun withdrawRefusedWithoutDrawRightOrBalance() {
        val w = wallet("13800000002")
        until { w.binding.tvTotalIncome.text.isNotEmpty() }
        // The wallet has finished loading before the click, so the toast reflects this account's
        // loaded state, not a screen still waiting on the server.
        assertEquals("系统维护中，不可提现", toastOnWithdraw(w))
    }

    @Test
    fun bindAlipayWithCodeThenWithdrawAll() {
        val phone = "13900000002"
        val w = wallet(phone)
        // This account starts with exactly 10.00 on the test server; the later checks for "0.00"
        // and "-10.00" rely on that amount.
        until { w.binding.tvTotalIncome.text.toString() == "10.00" }
        w.binding.tvTotalWithdraw.performClick()
        val bind = next() as BindAlipayActivity
        // the account takes 5 characters at least, the name 2 to 10: else a toast, and the screen stays
        for ((account, name, refusal) in listOf(Triple("fan2", "粉丝 2", "\u652f\u4ed8\u5b9d\u8d26\u53f7\u81f3\u5c115\u4e2a\u5b57\u7b26"),
                Triple("fan2@example.com", "粉", "\u771f\u5b9e\u59d3\u540d\u5fc5\u987b\u662f2-10\u4f4d\u5b57\u7b26\u6216\u6c49\u5b57"))) {
            // The first case fails only on account length ("fan2" has 4 characters); the second
            // keeps a valid account, so only the one-character name is checked.
            bind.binding.etAccount.setText(account)
            bind.binding.etName.setText(name)
            ShadowToast.reset()
            bind.binding.btnNext.performClick()
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
            assertFalse(bind.isFinishing)
        }
        bind.binding.etName.setText("粉丝 2")
        bind.binding.btnNext.performClick()

        // the verify screen sends the code as it opens; a wrong code is refused with the server's reason
        val verify = next() as VerifyAlipayActivity
        // The name typed as "粉丝 2" appears without its space, followed by the account in brackets.
        assertEquals("粉丝2(fan2@example.com)", verify.binding.tvAccount.text.toString())
        // The code read back on the later setText exists only after the server has recorded an SMS
        // for this phone.
        until { TestServer.server.lastSms(phone) != null }
        ShadowToast.reset()
        verify.binding.etCode.setText("1")
        verify.binding.tvConfirm.performClick()
        // The server checks the code asynchronously, so the test waits for the refusal toast
        // rather than reading it straight after the click.
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(verify.isFinishing)
        verify.binding.etCode.setText(TestServer.server.lastSms(phone))
        verify.binding.tvConfirm.performClick()

        val cash = next() as GetCashActivity
        assertEquals("粉丝2(fan2@example.com)", cash.binding.tvPhone.text.toString())
        cash.binding.tvGetCash.performClick()
        val done = next() as WithdrawResultActivity
        assertEquals("恭喜您，提现成功", done.binding.tvStatus.text.toString())

        // the wallet reloads: nothing left, so a second withdrawal is refused before any request
        until { w.binding.tvTotalIncome.text.toString() == "0.00" }
        assertEquals("暂无余额，还请努力推广哦!", toastOnWithdraw(w))
        // the withdrawals tab lists it in progress, its amount signed once
        val out = { w.supportFragmentManager.fragments.filterIsInstance<WithdrawRecordFragment>()
            .map { (it.binding as FragmentListBinding).recyclerView }.lastOrNull { (it.adapter as WithdrawStatusAdapter).data.isNotEmpty() } }
        until { out() != null }
        assertEquals("处理中", MineKit.text(out()!!, 0, R.id.tv_tip))
        assertEquals("-10.00", MineKit.text(out()!!, 0, R.id.tv_money))
        // an amount above the balance (the cash screen opened before) fails with the server's reason
        Robolectric.buildActivity(GetCashActivity::class.java, cash.intent).setup().get().binding.tvGetCash.performClick()
        val failed = next() as WithdrawResultActivity
        assertEquals("提现失败", failed.binding.tvStatus.text.toString())
        assertEquals("失败原因：可提现余额不足", failed.binding.tvReason.text.toString())
    }
}
