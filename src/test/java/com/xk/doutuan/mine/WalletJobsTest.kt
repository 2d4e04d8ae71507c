package com.xk.doutuan.mine

import com.xk.doutuan.App
import com.xk.doutuan.TestServer
import com.xk.doutuan.mine.MineKit.await
import com.xk.doutuan.mine.MineKit.until
import com.xk.doutuan.mine.withdrawal.entity.ResultInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wallet.withdrawal.GetBalanceContinuation
import wallet.withdrawal.GetRecorderContinuation
import wallet.withdrawal.GetUnsettleAmountContinuation
import wallet.withdrawal.MyDrawAccountContinuation
import wallet.withdrawal.WalletViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WalletJobsTest {

    @Test
    fun balanceUnsettledRecordsAndBillingDetails() {
        MineKit.login("13800000001")
        val vm = WalletViewModel()
        assertEquals("356.78", await(vm.apiRequest(GetBalanceContinuation(vm, null)))!!.balanceStr)
        assertEquals("45.60", await(vm.apiRequest(GetUnsettleAmountContinuation(vm, null))))
        val income = await(vm.apiRequest(GetRecorderContinuation(vm, 1, 1, 20, null)))!!.rows
        assertTrue(income.size >= 5 && income.all { it.type == 1 })
        val details = await(vm.getDrawDetails(income[0].orderId, 0, 1, 20) {})!!.rows
        assertEquals(income[0].orderId, details[0].orderId)
    }

    @Test
    fun bindAlipayWithCodeThenWithdraw() {
        val phone = "13900000003"
        MineKit.login(phone)
        val vm = WalletViewModel()
        vm.getVerifyCode(phone, 4)
        until { TestServer.server.lastSms(phone) != null }
        var bound = false
        vm.bindAlipayAccount(phone, "000000x", "粉丝3", "fan3@example.com") { bound = true }
        until { vm.bindResult.value != null }
        assertEquals(ResultInfo(false, "验证码错误"), vm.bindResult.value)
        vm.bindAlipayAccount(phone, TestServer.server.lastSms(phone), "粉丝3", "fan3@example.com") { bound = true }
        until { bound }
        assertEquals("fan3@example.com", await(vm.apiRequest(MyDrawAccountContinuation(vm, null)))!!.alipayAccount)

        val balance = await(vm.apiRequest(GetBalanceContinuation(vm, null)))!!.balance.toDouble()
        assertTrue(balance > 0)
        assertTrue(await(vm.requestWithdrawSubmit("$balance", 0) {})!!.status)
        assertEquals("0.00", await(vm.apiRequest(GetBalanceContinuation(vm, null)))!!.balance)
        vm.withdrawResult.value = null
        // nothing left: the server refuses and the result carries its reason
        assertEquals(ResultInfo(false, "可提现余额不足"), await(vm.requestWithdrawSubmit("0", 0) {}))
    }
}
