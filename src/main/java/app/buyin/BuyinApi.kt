/*
 * Declares the suspend HTTP endpoints under ttg/buyin, each returning its payload inside
 * DCBaseResponse. Most send form-encoded POST bodies, while the list, account lookup and tutorial
 * calls use GET query parameters. checkCodeAndGetUserInfo takes the mobile and the code that
 * sendBuyinCode asks the server to send.
 */
package app.buyin

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.signingManage.model.SignInfo
import com.xk.doutuan.signingManage.model.StepTips
import com.xk.doutuan.signingManage.model.StepTipsOpenPay
import com.xk.doutuan.signingManage.model.TutorialConfig
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BuyinApi {
    /**
     * Form-encoded POST, so the mobile number travels as a body field rather than in the URL.
     */
    @FormUrlEncoded
    @POST("ttg/buyin/sendBuyinCode")
    suspend fun sendBuyinCode(@Field("mobile") mobile: String): DCBaseResponse<SignInfo>//发送

    @FormUrlEncoded
    @POST("ttg/buyin/confirmAccountBind")
    suspend fun confirmAccountBind(@Field("id") id: String): DCBaseResponse<StepTips>//确认已有号绑定

    @FormUrlEncoded
    @POST("ttg/buyin/confirmSettleBind")
    suspend fun confirmSettleBind(@Field("id") id: String): DCBaseResponse<SignInfo>//确认已结算号绑定

    @FormUrlEncoded
    @POST("ttg/buyin/getUserOpenAccountStates")
    suspend fun getUserOpenAccountStates(@Field("id") id: String): DCBaseResponse<StepTipsOpenPay>//查询用户开户状态

    /**
     * The page size and page number go in the URL query, and the page comes back as DCListResponse
     * wrapped in DCBaseResponse.
     */
    @GET("ttg/buyin/getBuyinUserList")
    suspend fun getBuyinUserList(
        @Query("pageSize") pageSize: Int, //显示记录数
        @Query("pageNum") pageNum: Int,  //页码
    ): DCBaseResponse<DCListResponse<SignInfo>>

    @GET("ttg/buyin/getAccountById")
    suspend fun getAccountById(@Query("id") id: String): DCBaseResponse<SignInfo>//查询开户记录

    /**
     * institutionName defaults to null, and Retrofit leaves a null field out of the form body.
     */
    @FormUrlEncoded
    @POST("ttg/buyin/checkCodeAndGetUserInfo")
    suspend fun checkCodeAndGetUserInfo(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("institutionName") institutionName: String?= null,
    ): DCBaseResponse<SignInfo>//验证码登录


    /**
     * Sends step as a query value, so each step's config needs its own request.
     */
    @GET("ttg/buyin/getTutorialConfig")
    suspend fun getTutorialConfig(@Query("step")  step: String):DCBaseResponse<TutorialConfig> // 获取教程配置信息

}
