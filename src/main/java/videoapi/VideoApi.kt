/*
 * Retrofit suspend endpoints for videos. One verifies a video by id through a GET query. The other
 * marks it down through a form-encoded POST of id and isCache as strings, returning an untyped
 * body.
 */
package videoapi

import com.xk.doutuan.base.DCBaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoApi {

    @GET("ttg/video/app/verifyVideo")
    suspend fun verifyVideo(@Query("id") id:String): DCBaseResponse<Any>

    @FormUrlEncoded
    @POST("ttg/video/app/markDown")
    suspend fun markDown(@Field("id") id:String, @Field("isCache") isCache:String): DCBaseResponse<Any>
}
