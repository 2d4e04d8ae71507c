/*
 * Declares Retrofit GET endpoints that return a LutData filter list and a DramaDuration, each
 * wrapped in DCBaseResponse.
 */
package app.drama.api

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.dramamaster.entity.DramaDuration
import com.xk.doutuan.dramamaster.entity.LutData
import retrofit2.http.GET

interface DramaApi {
    @GET("ttg/scene/filterList")
    suspend fun getFilterList(): DCBaseResponse<DCListResponse<LutData>>

    @GET("ttg/user/getSceneDuration")
    suspend fun getSceneDuration(): DCBaseResponse<DramaDuration>
}
