/*
 * Declares the material service endpoints as Retrofit suspend functions, so Retrofit generates the
 * implementation and each call runs inside a coroutine. Every call except postData returns a
 * DCBaseResponse wrapper that the caller unwraps. postData instead hands back the raw body of any
 * URL. The form calls send their fields url-encoded, while checkMaterialDownload takes a body the
 * caller has already built.
 */
package api

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.source.model.ChangeInfo
import com.xk.doutuan.source.model.MaterialDetailInfo
import com.xk.doutuan.source.model.StickerData
import com.xk.doutuan.source.model.VideoClipRules
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 网络请求接口
 * Material calls (used by source.viewmodel2.SourceViewModel), all under wtm/material/manage/:
 * GET getMaterialDetail (manageId), POST checkMaterialDownload (JSON {"materialList":[ids]}),
 * GET downloadSimple (materialId, fileId, moduleType), POST markDownloadMaterial
 * (materialBatchId, materialStatus, batchId, moduleType), POST markDownloadTotal (materialStatus, batchId),
 * POST allocateMaterial (manageId, moduleType), POST updateState (manageId, type), GET getStickerData,
 * GET getRegulationModuleList (moduleType, pageNum, pageSize).
 */
interface ApiService {
    @GET
    @Streaming
    suspend fun postData(@Url name: String): ResponseBody

    @GET("wtm/material/manage/getMaterialDetail")
    suspend fun getMaterialDetail(@Query("manageId") manageId: String): DCBaseResponse<MaterialDetailInfo>

    /**
     * The RequestBody is sent exactly as given, so the caller sets its media type and content.
     */
    @POST("wtm/material/manage/checkMaterialDownload")
    suspend fun checkMaterialDownload(@Body body: RequestBody): DCBaseResponse<String>

    /** Answers the file address of the material. */
    @GET("wtm/material/manage/downloadSimple")
    suspend fun downloadSimple(
        @Query("materialId") materialId: String?,
        @Query("fileId") fileId: String?,
        @Query("moduleType") moduleType: Int
    ): DCBaseResponse<String>

    /**
     * moduleType is a String here but an Int in allocateMaterial and downloadSimple; in the form
     * both become plain text.
     */
    @FormUrlEncoded
    @POST("wtm/material/manage/markDownloadMaterial")
    suspend fun markDownloadMaterial(
        @Field("materialBatchId") materialBatchId: String,
        @Field("materialStatus") materialStatus: Int,
        @Field("batchId") batchId: String,
        @Field("moduleType") moduleType: String
    ): DCBaseResponse<String>

    /**
     * materialStatus is a Long here, while markDownloadMaterial takes an Int.
     */
    @FormUrlEncoded
    @POST("wtm/material/manage/markDownloadTotal")
    suspend fun markDownloadTotal(
        @Field("materialStatus") materialStatus: Long,
        @Field("batchId") batchId: String
    ): DCBaseResponse<String>

    @FormUrlEncoded
    @POST("wtm/material/manage/allocateMaterial")
    suspend fun allocateMaterial(
        @Field("manageId") manageId: String,
        @Field("moduleType") moduleType: Int
    ): DCBaseResponse<String>

    @FormUrlEncoded
    @POST("wtm/material/manage/updateState")
    suspend fun updateState(
        @Field("manageId") manageId: String,
        @Field("type") type: Int
    ): DCBaseResponse<ChangeInfo>

    @GET("wtm/material/manage/getStickerData")
    suspend fun getStickerData(): DCBaseResponse<StickerData>

    /**
     * Paging is done with pageNum and pageSize, and the page itself arrives as a DCListResponse
     * inside the base wrapper.
     */
    @GET("wtm/material/manage/getRegulationModuleList")
    suspend fun getRegulationModuleList(
        @Query("moduleType") moduleType: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): DCBaseResponse<DCListResponse<VideoClipRules>>
}
