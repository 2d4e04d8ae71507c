/*
 * Declares the Retrofit endpoints for the points balance and a page of points history. Both are
 * suspend functions, so they must run in a coroutine, and each result is wrapped in
 * DCBaseResponse.
 */
package app.integral

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.integral.IntegralBalance
import com.xk.doutuan.mine.integral.IntegralDetail
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The balance call is a POST with no body. The list call sends its three Ints as query parameters,
 * for example ?type=1&pageNum=2&pageSize=20.
 */
interface IntegralApi {
    /**
     * 我的积分余额
     */
    @POST("ttg/user/integral/myIntegralBalance")
    suspend fun getIntegralBalance(): DCBaseResponse<IntegralBalance>
    /**
     *  积分明细
     */
    @GET("ttg/user/integral/myIntegralList")
    suspend fun getIntegralList(
        @Query("type")
        type:Int,
        @Query("pageNum")
        pageNum:Int,
        @Query("pageSize")
        pageSize:Int):DCBaseResponse<DCListResponse<IntegralDetail>>
}
