/*
 * Declares the Retrofit service for code management: two paged list queries, one audit info query,
 * and three form posts that apply for, agree to or reject a code. Every call is a suspend function
 * that returns the shared response envelope.
 */
package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.codemanager.AuditInfo
import com.xk.doutuan.codemanager.ExamineCodeInfo
import com.xk.doutuan.codemanager.InventCodeInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CodeApi {
    /**
     * Paging and the status filter travel as query parameters. Callers pass an empty string when
     * they want no status.
     */
    @GET("ttg/app/code/list")
    suspend fun getInventCodeList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("codeStatus") codeStatus: String): DCBaseResponse<DCListResponse<InventCodeInfo>>

    /**
     * Form encoding is required because these parameters are Field values. agreeCode sends the
     * same id and remark pair.
     */
    @FormUrlEncoded
    @POST("ttg/app/code/reject")
    suspend fun rejectCode(@Field("id") id: String, @Field("auditRemark") auditRemark: String): DCBaseResponse<String>

    @FormUrlEncoded
    @POST("ttg/app/code/agree")
    suspend fun agreeCode(@Field("id") id: String, @Field("auditRemark") auditRemark: String): DCBaseResponse<String>

    @FormUrlEncoded
    @POST("ttg/app/code/apply")
    suspend fun applyCode(@Field("applyRemark") applyRemark: String): DCBaseResponse<String>

    @GET("ttg/app/code/auditList")
    suspend fun getAuditCodeList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("auditStatus") auditStatus: String): DCBaseResponse<DCListResponse<ExamineCodeInfo>>

    @GET("ttg/app/code/getAuditInfo")
    suspend fun getAuditInfo(): DCBaseResponse<AuditInfo>
}
