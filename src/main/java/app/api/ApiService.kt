/*
 * Declares the app's HTTP endpoints as a Retrofit interface of suspend functions, so callers must
 * invoke them from a coroutine. Retrofit builds the implementation and resolves each relative path
 * against the base URL set on its Retrofit instance. Every call returns a DCBaseResponse wrapper
 * around the typed payload. GET endpoints send their arguments as URL query parameters, and a null
 * value such as isUse is left out of the URL. @FormUrlEncoded POST endpoints send theirs as form
 * fields in the request body. Paged lists take pageSize and pageNum.
 */
package app.api

import com.xk.doutuan.base.DCBaseListInfo
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.goods.entity.PayInfo
import com.xk.doutuan.home.entity.BannerInfo
import com.xk.doutuan.home.entity.CashActivity
import com.xk.doutuan.home.entity.CategoryInfo
import com.xk.doutuan.home.entity.CheckVersion
import com.xk.doutuan.home.entity.CodeResult
import com.xk.doutuan.home.entity.HomeCodeBean
import com.xk.doutuan.home.entity.HomeEnter
import com.xk.doutuan.home.entity.RefundResult
import com.xk.doutuan.home.entity.RefundStatus
import com.xk.doutuan.home.entity.UnBindEntity
import com.xk.doutuan.home.entity.VideoInfo
import com.xk.doutuan.main.CommonConfig
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Instances come from Retrofit's create call, and each function maps to exactly one request.
 */
interface ApiService {
    /**
     * 获取版本信息
     */
    @GET("ttg/version/checkVersion")
    suspend fun checkVersion(
    ): DCBaseResponse<CheckVersion>

    /**
     * Fetches the unbind popup data and takes no parameters.
     */
    @GET("ttg/notify/getUnbindPop")
    suspend fun getUnbindPop(): DCBaseResponse<UnBindEntity>

    /**
     * 获取用户码
     */
    @GET("wtm/user/getCodeList")
    suspend fun getCodeList(
        @Query("isUse") isUse: Int?,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int
    ): DCBaseResponse<DCListResponse<HomeCodeBean>>

    /**
     * 申请资源
     */
    @FormUrlEncoded
    @POST("pay/applyResource")
    suspend fun applyResource(
        @Field("count") count: Int,
        @Field("orderAmount") orderAmount: String,
        @Field("price") price: String,
        @Field("manageId") manageId: String,
        @Field("moduleId") moduleId: String,
        @Field("packageId") packageId: String,
        @Field("packagePrice") packagePrice: String,
        @Field("packageIntegral") packageIntegral: String
    ): DCBaseResponse<String>

    /**
     * Looks up a refund's status by the code id and the requestId, both sent as query parameters.
     */
    @GET("pay/queryRefundCodeStatus")
    suspend fun queryRefundCodeStatus(
        @Query("id") id: Int,
        @Query("requestId") requestId: String
    ): DCBaseResponse<RefundStatus>


    /**
     * 退款接口
     */
    @FormUrlEncoded
    @POST("pay/refundCode")
    suspend fun refundCode(
        @Field("id") id: Int
    ): DCBaseResponse<RefundResult>

    /**
     * 获取我的码信息
     */
    @GET("wtm/user/getCodeStatistics")
    suspend fun getCodeStatistics(): DCBaseResponse<CodeResult>

    /**
     * Returns the banner list for one position and user, with both values sent in the query
     * string.
     */
    @GET("ttg/banner/showInfo")
    suspend fun getBannerInfo(
        @Query("position") position: Int,
        @Query("userId") userId: String,
    ): DCBaseResponse<List<BannerInfo>>

    /**
     * Posts id and userId as form fields and gets back the PayInfo needed to start payment.
     */
    @FormUrlEncoded
    @POST("pay/aliAppCreatePay")
    suspend fun aliAppCreatePay(
        @Field("id") id: String,
        @Field("userId") userId: String
    ): DCBaseResponse<PayInfo>

    /**
     * Fetches the cash activity popup data and takes no parameters.
     */
    @GET("ttg/cash/activity/getCashActivityPop")
    suspend fun getCashActivityPop(): DCBaseResponse<CashActivity>

    /**
     * Loads the payment configuration as a CommonConfig.
     */
    @GET("pay/getPayConfig")
    suspend fun getPayConfig(): DCBaseResponse<CommonConfig>

    /**
     * Fetches every category in a single unpaged DCBaseListInfo.
     */
    @GET("ttg/category/app/list")
    suspend fun getCategoryList(): DCBaseResponse<DCBaseListInfo<CategoryInfo>>

    /**
     * Returns one page of videos, using the same paging parameters as getCodeList.
     */
    @GET("ttg/video/app/list")
    suspend fun getVideoList(
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int
    ): DCBaseResponse<DCListResponse<VideoInfo>>

    /**
     * 获取支付信息
     */
    @GET("pay/orderPayInfo")
    suspend fun getOrderPayInfo(@Query("id") id: String): DCBaseResponse<String>


    /**
     * Returns the menu entries wrapped in DCListResponse, although the call sends no paging
     * parameters.
     */
    @GET("ttg/menu/list")
    suspend fun getMenuList(
    ): DCBaseResponse<DCListResponse<HomeEnter>>
}
