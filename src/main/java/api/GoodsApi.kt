/*
 * Declares the Retrofit service for product recommendations, material modules and points. Retrofit
 * builds the implementation, and each suspend call makes one HTTP request and returns the server's
 * DCBaseResponse envelope around the typed data. GET calls send their arguments as query
 * parameters. The two POST calls are form-encoded, so each argument goes as a form field, and
 * @FormUrlEncoded must stay on any method that uses @Field.
 */
package api

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.xk.doutuan.goods.entity.HotGoods
import com.xk.doutuan.goods.entity.IntegralInfo
import com.xk.doutuan.goods.entity.IntegralPackageInfo
import com.xk.doutuan.goods.entity.ModuleInfo
import com.xk.doutuan.source.model.VideoClipRules
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Goods, material modules and points shop, used by GoodsViewModel. Paths:
 * GET ttg/productreco/app/list (pageNum, pageSize, categoryId, keyword), GET ttg/productreco/app/detail (id),
 * GET ttg/productreco/app/hotList and ttg/productreco/app/todayHotList (pageNum, pageSize, type, keyword),
 * GET wtm/material/manage/getRegulationModule and getPicRegulationModule (moduleType, moduleId, regionId),
 * POST ttg/productreco/app/addProductToStore (storeId, skuId, stockNum, productKeyId),
 * GET wtm/material/manage/getModuleList (moduleId), GET wtm/material/manage/getMyIntegral,
 * GET ttg/user/integral/getIntegralPackage, POST ttg/user/integral/payWithIntegral (manageId, moduleId, price).
 */
interface GoodsApi {
    /**
     * One page of products, wrapped in DCListResponse. The parameters are non-null Strings, so an
     * empty keyword or categoryId is still sent, as an empty parameter.
     */
    @GET("ttg/productreco/app/list")
    suspend fun getProductList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("categoryId") categoryId: String,
        @Query("keyword") keyword: String
    ): DCBaseResponse<DCListResponse<HotGoods>>

    @GET("ttg/productreco/app/detail")
    suspend fun getGoodDetail(@Query("id") id: String): DCBaseResponse<GoodsDetailInfo>

    /**
     * Takes the same parameters and returns the same type as the next call; only the path differs,
     * so a caller can switch between the two lists.
     */
    @GET("ttg/productreco/app/hotList")
    suspend fun getHotProductList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int,
        @Query("keyword") keyword: String
    ): DCBaseResponse<DCListResponse<HotGoods>>

    @GET("ttg/productreco/app/todayHotList")
    suspend fun getHotProductListAlt(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int,
        @Query("keyword") keyword: String
    ): DCBaseResponse<DCListResponse<HotGoods>>

    /**
     * Both rule lookups take the same three strings and return VideoClipRules; they differ only in
     * path.
     */
    @GET("wtm/material/manage/getRegulationModule")
    suspend fun getRegulationModule(
        @Query("moduleType") moduleType: String,
        @Query("moduleId") moduleId: String,
        @Query("regionId") regionId: String
    ): DCBaseResponse<VideoClipRules>

    @GET("wtm/material/manage/getPicRegulationModule")
    suspend fun getPicRegulationModule(
        @Query("moduleType") moduleType: String,
        @Query("moduleId") moduleId: String,
        @Query("regionId") regionId: String
    ): DCBaseResponse<VideoClipRules>

    /**
     * skuId and productKeyId are Longs and go into the form as decimal text. stockNum is sent as
     * the given string, and the reply body is a bare string.
     */
    @FormUrlEncoded
    @POST("ttg/productreco/app/addProductToStore")
    suspend fun addProductToStore(
        @Field("storeId") storeId: String,
        @Field("skuId") skuId: Long,
        @Field("stockNum") stockNum: String,
        @Field("productKeyId") productKeyId: Long
    ): DCBaseResponse<String>

    /**
     * Returns a plain list rather than a paged DCListResponse.
     */
    @GET("wtm/material/manage/getModuleList")
    suspend fun getModuleList(@Query("moduleId") moduleId: String): DCBaseResponse<List<ModuleInfo>>

    /**
     * Takes no parameters.
     */
    @GET("wtm/material/manage/getMyIntegral")
    suspend fun getMyIntegral(): DCBaseResponse<IntegralInfo>

    @GET("ttg/user/integral/getIntegralPackage")
    suspend fun getIntegralPackage(): DCBaseResponse<IntegralPackageInfo>

    /** Called as (manageId, moduleId, price in points). */
    @FormUrlEncoded
    @POST("ttg/user/integral/payWithIntegral")
    suspend fun payWithIntegral(
        @Field("manageId") manageId: String,
        @Field("moduleId") moduleId: String,
        @Field("price") price: String
    ): DCBaseResponse<String>
}
