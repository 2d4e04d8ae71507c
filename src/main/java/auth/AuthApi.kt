/*
 * Declares Retrofit suspend endpoints for authorization data: two paged list queries returning
 * AuthInfo pages, a form post that submits an authorization code, and a scope lookup, each wrapped
 * in DCBaseResponse.
 */
package auth

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.main.auth.model.AuthInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    @GET("wtm/auth/list")
    suspend fun listAuths(
        @Query("anchorId") anchorId: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
    ): DCBaseResponse<DCListResponse<AuthInfo>>

    @GET("ttg/productreco/app/authBindList")
    suspend fun listAuthBindings(
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
    ): DCBaseResponse<DCListResponse<AuthInfo>>

    /**
     * Sent as a form body, and Retrofit leaves out the state or activityFlag field when its value
     * is null.
     */
    @FormUrlEncoded
    @POST("dy/auth/handleAuthInfo")
    suspend fun handleAuthInfo(
        @Field("code") code: String,
        @Field("state") state: String?,
        @Field("activityFlag") activityFlag: Int?,
    ): DCBaseResponse<String>

    @GET("dy/auth/getScope")
    suspend fun getScope(): DCBaseResponse<String>
}
