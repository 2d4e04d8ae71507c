package app.login

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.login.model.StepInfo
import com.xk.doutuan.login.model.TokenInfo
import com.xk.doutuan.login.model.UserInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Account calls, used by LoginViewModel (positional arguments). Paths:
 * POST ttg/user/sendMsg (phone, type: 0 register, 1 modify password, 2 forgot password),
 * POST ttg/user/checkPage (phone, password) -> step 0 log in / 1 not registered / 2 complete profile,
 * POST ttg/user/register (phone, password, code, type "0"),
 * POST ttg/user/login (phone, password),
 * POST wtm/user/bindInviterInfoOptimization (inviteCode, phone, password),
 * POST ttg/user/changePassword (phone, password, verifyCode),
 * GET ttg/user/getUserInfo, GET ttg/user/getCenterList.
 * Passwords go as typed: the whole body is AES-encrypted by SignInterceptor.
 */
interface UserApi {
    @FormUrlEncoded
    @POST("ttg/user/sendMsg")
    suspend fun sendVerifyCode(@Field("phone") phone: String, @Field("type") type: Int): DCBaseResponse<Boolean>

    @FormUrlEncoded
    @POST("ttg/user/checkPage")
    suspend fun checkPage(@Field("phone") phone: String, @Field("password") password: String): DCBaseResponse<StepInfo>

    @FormUrlEncoded
    @POST("ttg/user/register")
    suspend fun register(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("type") type: String
    ): DCBaseResponse<String>

    @FormUrlEncoded
    @POST("ttg/user/login")
    suspend fun login(@Field("phone") phone: String, @Field("password") password: String): DCBaseResponse<TokenInfo>

    @FormUrlEncoded
    @POST("wtm/user/bindInviterInfoOptimization")
    suspend fun bindInfo(
        @Field("inviteCode") inviteCode: String,
        @Field("phone") phone: String,
        @Field("password") password: String
    ): DCBaseResponse<String>

    @FormUrlEncoded
    @POST("ttg/user/changePassword")
    suspend fun changePassword(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("verifyCode") verifyCode: String
    ): DCBaseResponse<Boolean>

    @GET("ttg/user/getUserInfo")
    suspend fun getUserInfo(): DCBaseResponse<UserInfo>

    @GET("ttg/user/getCenterList")
    suspend fun getCenterList(): DCBaseResponse<DCListResponse<HomeEnter>>
}
