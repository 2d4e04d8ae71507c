package app.shoporder

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.shopOrder.entity.OrderItem
import com.xk.doutuan.shopOrder.entity.OrderStatistical
import com.xk.doutuan.shopOrder.entity.SignInfo
import order.api.OrderApi

/** Shop orders: pages of ttg/order/orderDetail for the list pages and the search screen. */
class ShopOrderViewModel : BaseViewModel() {
    private val api by lazy { HttpManage.create<OrderApi>() }

    /** The rows loaded since the last clearOrders. */
    val orders = ArrayList<OrderItem>()

    fun clearOrders() = orders.clear()

    /** Arguments in the query's order: keyword, order type (tab), Douyin uid, date tag, flow point. */
    fun fetchOrders(
        gid: String, status: String, code: String, lastOrderId: String, statusFilter: String,
        pageIndex: Int, pageSize: Int, listener: (Throwable) -> Unit
    ): LiveData<DCListResponse<OrderItem>> = apiRequest({
        api.fetchOrderDetails(gid, status, code, lastOrderId, statusFilter, pageIndex, pageSize)
            .also { r -> r.data?.rows?.let { orders.addAll(it) } }
    }, listener)

    /** The search screen's form of fetchOrders. */
    fun getOrderList(
        queryText: String, orderStatus: String, fulfillmentType: String, expectedArrivalTime: String,
        orderTypes: String, pageNo: Int, pageSize: Int, throwBlock: (Throwable) -> Unit
    ) = fetchOrders(queryText, orderStatus, fulfillmentType, expectedArrivalTime, orderTypes, pageNo, pageSize, throwBlock)

    /** Order totals of a tab (order type), Douyin account and date tag. */
    fun fetchStatistics(orderType: String, dyUid: String, dateTag: String): LiveData<OrderStatistical> =
        apiRequest({ api.fetchOrderStatistics(orderType, dyUid, dateTag) }, { hideLoading() })

    /** The signed Douyin accounts the orders can be filtered by. */
    fun fetchSignList(): LiveData<List<SignInfo>> = apiRequest({ api.fetchSignList() }, { })

    fun stopLoading() = hideLoading()

    fun dismissLoading() = hideLoading()
}
