/*
 * A Retrofit suspending endpoint that fetches one page of the user's fans filtered by keyword,
 * wrapped in DCBaseResponse.
 */
package app.fans

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.fans.MyFan
import retrofit2.http.GET
import retrofit2.http.Query

interface FanApi {
    @GET("/ttg/team/myFan")
    suspend fun fetchMyFan(@Query("keyword") keyword:String, @Query("pageNum") pageNum:Int, @Query("pageSize") pageSize:Int):DCBaseResponse<MyFan>
}
