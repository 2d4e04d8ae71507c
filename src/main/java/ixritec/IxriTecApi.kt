/*
 * Retrofit suspend endpoints for send details. One fetches a single SourceCircle, and the other
 * fetches a page of them by pageNum and pageSize. Both come wrapped in DCBaseResponse.
 */
package ixritec

import com.xk.doutuan.base.DCBaseListInfo
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.circle.bean.SourceCircle
import retrofit2.http.GET
import retrofit2.http.Query

interface IxriTecApi {

    @GET("ttg/send/manage/sendDetail")
    suspend fun getSendDetail(): DCBaseResponse<SourceCircle>

    @GET("ttg/send/manage/sendDetailList")
    suspend fun getSendDetailList(
        @Query("pageNum") pageNum:Int,
        @Query("pageSize") pageSize: Int,
    ): DCBaseResponse<DCBaseListInfo<SourceCircle>>
}
