package com.xk.doutuan.mine

import android.content.Intent
import com.xk.doutuan.App
import com.xk.doutuan.TestServer
import com.xk.doutuan.mine.MineKit.await
import com.xk.doutuan.mine.MineKit.until
import com.xk.doutuan.mine.withdrawal.act.BindAlipayActivity
import com.xk.doutuan.mine.withdrawal.act.GetCashActivity
import com.xk.doutuan.mine.withdrawal.act.VerifyAlipayActivity
import com.xk.doutuan.mine.withdrawal.act.WithdrawResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import wallet.withdrawal.GetBalanceContinuation
import wallet.withdrawal.WalletViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WithdrawalFlowTest {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun next(): Intent {
        var intent: Intent? = null
        until { app.nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun bindAlipayWithCodeThenWithdrawAll() {
        val phone = "13900000002"
        MineKit.login(phone)
        MineKit.routes("/app/verifyalipay" to VerifyAlipayActivity::class.java, "/app/wallet/getCash" to GetCashActivity::class.java,
            "/app/withdrawresult" to WithdrawResultActivity::class.java)
        val bind = Robolectric.buildActivity(BindAlipayActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BindAlipayActivity::class.java).putExtra("money", "10.00")).setup().get()
        bind.binding.etAccount.setText("fan2@example.com")
        bind.binding.etName.setText("粉丝 2")
        bind.binding.btnNext.performClick()

        // the verify screen sends the code as it opens; a wrong code is refused with the server's reason
        val verify = Robolectric.buildActivity(VerifyAlipayActivity::class.java, next()).setup().get()
        assertEquals("粉丝2(fan2@example.com)", verify.binding.tvAccount.text.toString())
        until { TestServer.server.lastSms(phone) != null }
        ShadowToast.reset()
        verify.binding.etCode.setText("1")
        verify.binding.tvConfirm.performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(verify.isFinishing)
        verify.binding.etCode.setText(TestServer.server.lastSms(phone))
        verify.binding.tvConfirm.performClick()

        val cashIntent = next()
        val cash = Robolectric.buildActivity(GetCashActivity::class.java, cashIntent).setup().get()
        assertEquals("粉丝2(fan2@example.com)", cash.binding.tvPhone.text.toString())
        cash.binding.tvGetCash.performClick()
        val done = Robolectric.buildActivity(WithdrawResultActivity::class.java, next()).setup().get()
        assertEquals("恭喜您，提现成功", done.binding.tvStatus.text.toString())
        val vm = WalletViewModel()
        assertEquals("0.00", await(vm.apiRequest(GetBalanceContinuation(vm, null)))!!.balance)

        // nothing left to withdraw: the result screen shows the server's reason
        val again = Robolectric.buildActivity(GetCashActivity::class.java, cashIntent).setup().get()
        again.binding.tvGetCash.performClick()
        val failed = Robolectric.buildActivity(WithdrawResultActivity::class.java, next()).setup().get()
        assertEquals("提现失败", failed.binding.tvStatus.text.toString())
        assertEquals("失败原因：可提现余额不足", failed.binding.tvReason.text.toString())
    }
}
