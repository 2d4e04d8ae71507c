/*
 * Declares a Retrofit service of five suspending GET calls under one path prefix, each wrapping
 * its payload in DCBaseResponse: checking and marking times, counting today's times, fetching
 * random parameters for a given second, and listing background pictures by source type.
 */
package app.elrerex

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mill.entity.MillBackgroundPicture
import com.xk.doutuan.mill.entity.MillRandom

import retrofit2.http.GET
import retrofit2.http.Query

interface ElreRexApi {



    @GET("wtm/material/elrerex/checkTimes")
    suspend fun checkTimes(): DCBaseResponse<Any>

    @GET("wtm/material/elrerex/selectRandomParams")
    suspend fun selectRandomParams(@Query("second") second: Long): DCBaseResponse<MillRandom>

    @GET("wtm/material/elrerex/selectBackgroundPicture")
    suspend fun selectBackgroundPicture(@Query("sourceType") sourceType: String):DCBaseResponse<List<MillBackgroundPicture>>

    @GET("wtm/material/elrerex/markTimes")
    suspend fun markTimes(): DCBaseResponse<Any>

    @GET("wtm/material/elrerex/selectTimesToday")
    suspend fun selectTimesToday(): DCBaseResponse<Int>


}
