/*
 * Declares Retrofit suspend endpoints for orders: a paged order list filtered by keyword,
 * orderType, dyUid, dateTag and flowPoint; statistics for the same orderType, dyUid and dateTag;
 * and a sign list with no parameters. Every result arrives wrapped in DCBaseResponse.
 */
package order.api

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.shopOrder.entity.OrderItem
import com.xk.doutuan.shopOrder.entity.OrderStatistical
import com.xk.doutuan.shopOrder.entity.SignInfo
import retrofit2.http.GET
import retrofit2.http.Query

interface OrderApi {

    /**
     * Each parameter goes out as a query string, and pageNum with pageSize selects one page.
     */
    @GET("/ttg/order/orderDetail")
    suspend fun fetchOrderDetails(@Query("keyword") keyword:String,
                                  @Query("orderType") orderType: String,
                                  @Query("dyUid") dyUid: String,
                                  @Query("dateTag") dateTag: String,
                                  @Query("flowPoint") flowPoint: String,
                                  @Query("pageNum") pageNum:Int,
                                  @Query("pageSize") pageSize:Int): DCBaseResponse<DCListResponse<OrderItem>>


    @GET("/ttg/order/orderStatistics")
    suspend fun fetchOrderStatistics(@Query("orderType") orderType: String,
                                     @Query("dyUid") dyUid: String,
                                     @Query("dateTag") dateTag: String,): DCBaseResponse<OrderStatistical>


    @GET("/ttg/order/getSignList")
    suspend fun fetchSignList():DCBaseResponse<List<SignInfo>>

}
