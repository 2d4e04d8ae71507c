package com.xk.doutuan.biz

import app.shoporder.ShopOrderViewModel
import com.xk.doutuan.App
import com.xk.doutuan.biz.BizKit.await
import com.xk.doutuan.biz.BizKit.login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Shop orders of the demo user: list pages, filters by type, account, date and flow point, search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopOrderJobsTest {
    private lateinit var vm: ShopOrderViewModel

    @Before fun start() { BizKit.start(); login("13800000001"); vm = ShopOrderViewModel() }

    private fun ids(type: String = "", dyUid: String = "", date: String = "", flow: String = "", page: Int = 1, size: Int = 20) =
        await(vm.fetchOrders("", type, dyUid, date, flow, page, size) {})!!.rows.map { it.orderId }

    @Test
    fun listAndFilter() {
        assertEquals(15, ids().size)
        val first = await(vm.fetchOrders("", "", "", "", "", 1, 10) {})!!
        assertTrue(first.hasNextPage)
        assertEquals(5, ids(page = 2, size = 10).size)
        assertEquals(14, ids(type = "1").size)
        assertEquals(listOf("so99"), ids(type = "2"))
        assertEquals(listOf("so99"), ids(dyUid = "dy1101"))
        assertEquals(listOf("so99"), ids(date = "1"))
        assertEquals(7, ids(date = "3").size)
        assertEquals(listOf("so99"), ids(flow = "REFUND"))
    }

    @Test
    fun search() {
        assertEquals(listOf("so12"), await(vm.getOrderList("so12", "", "", "", "", 1, 20) {})!!.rows.map { it.orderId })
        assertEquals(listOf("so99"), await(vm.getOrderList("粉丝", "", "", "", "", 1, 20) {})!!.rows.map { it.orderId })
    }
}
