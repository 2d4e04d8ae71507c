package com.xk.doutuan.goods

import androidx.lifecycle.LiveData
import com.xk.doutuan.App
import goods.GetMyIntegralCoroutine
import goods.GoodsViewModel
import goods.PayWithIntegralCoroutine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Paying for a module with points, as the detail's exchange action requests it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PointsPayTest {
    private fun <T> await(data: LiveData<T>): T {
        var value: T? = null
        data.observeForever { value = it }
        waitFor { value != null }
        return value!!
    }

    @Test
    fun payWithPointsLowersTheBalance() {
        loginAs("13800000001")
        val vm = GoodsViewModel()
        val before = await(vm.apiRequest(GetMyIntegralCoroutine(vm, null)))
        assertEquals(1, before.buyFlag)
        assertEquals("兑换成功", await(vm.apiRequest(PayWithIntegralCoroutine(vm, "m1", "md3", "10", null))))
        val after = await(vm.apiRequest(GetMyIntegralCoroutine(vm, null)))
        assertEquals(before.availableIntegral!!.toInt() - 10, after.availableIntegral!!.toInt())
    }

    @Test
    fun tooFewPointsAreRefused() {
        loginAs("13800000002")
        val vm = GoodsViewModel()
        // No points: buyFlag 0 sends the detail to PayActivity instead of the exchange dialog.
        assertEquals(0, await(vm.apiRequest(GetMyIntegralCoroutine(vm, null))).buyFlag)
        var error: Throwable? = null
        vm.apiRequest(PayWithIntegralCoroutine(vm, "m1", "md4", "10", null)) { error = it }.observeForever { }
        waitFor { error != null }
        assertEquals("积分不足，请先购买积分包", error!!.message)
    }
}
