package com.xk.doutuan.mine

import com.xk.doutuan.App
import com.xk.doutuan.mine.MineKit.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wallet.withdrawal.GetBalanceContinuation
import wallet.withdrawal.GetRecorderContinuation
import wallet.withdrawal.GetUnsettleAmountContinuation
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
}
