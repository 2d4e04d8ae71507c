/*
 * Retrofit endpoints for system notices: fetch the current notice, mark as read, page through the
 * message list, and record a closed notice by id.
 */
package app.msg

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.msg.MsgInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call suspends and returns a DCBaseResponse; only recordMessage uses POST, sending id as a
 * form field.
 */
interface MsgApi {

    /**
     * 获取系统公告
     */
    @GET("ttg/notify/messageNotify")
    suspend fun fetchMessageNotify(): DCBaseResponse<MsgInfo>

    /**
     * 标记已读
     */
    @GET("ttg/notify/readFlag")
    suspend fun markAsRead(): DCBaseResponse<MsgInfo>

    /**
     * 获取消息列表
     */
    @GET("ttg/notify/messageNotifyList")
    suspend fun getMessageList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): DCBaseResponse<DCListResponse<MsgInfo>>


    /**
     * 公告关闭
     */
    @FormUrlEncoded
    @POST("ttg/notify/record")
    suspend fun recordMessage(@Field("id") id: String): DCBaseResponse<String>
}
