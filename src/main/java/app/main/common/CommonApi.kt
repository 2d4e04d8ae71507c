/*
 * Declares the Retrofit endpoints used by the common view model. Each call is a suspend GET whose
 * arguments become query parameters, and each result comes wrapped in DCBaseResponse.
 * CommonViewModel puts these calls inside apiRequest blocks, which receive the wrapped response.
 */
package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.main.AlbumSwitch
import com.xk.doutuan.main.CommonConfig
import com.xk.doutuan.main.auth.model.AuthStatusInfo
import com.xk.doutuan.source.model.VideoContent
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The implementation comes from HttpManage.create in CommonViewModel. The productId parameters are
 * nullable, and under Retrofit's rules a null query value is left out of the URL. The non-null
 * moduleId, manageId and realProductId are always sent.
 */
interface CommonApi {

    /**
     * 获取公共业务配置
     */
    @GET("ttg/user/getCommonConfig")
    suspend fun fetchCommonConfig(): DCBaseResponse<CommonConfig>

    /**
     * 获取用户上下文信息
     */
    @GET("ttg/user/getContext")
    suspend fun getUserContext(): DCBaseResponse<CommonConfig>

    /**
     * 获取分享ID
     */
    @GET("ttg/share/getShareId")
    suspend fun getShareId(
        @Query("productId") productId: String?,
        @Query("type") type: Int,
        @Query("realProductId") realProductId: String
    ): DCBaseResponse<String>

    /**
     * 获取素材视频内容
     */
    @GET("wtm/material/manage/getVideoContent")
    suspend fun getVideoContent(
        @Query("moduleId") moduleId: String
    ): DCBaseResponse<VideoContent>

    /**
     * 判断是否可分享视频
     */
    @GET("ttg/share/judgeShareVideo")
    suspend fun checkShareVideo(): DCBaseResponse<String>

    /**
     * 获取相册开关状态
     */
    @GET("ttg/share/openPhotoSet")
    suspend fun getAlbumSwitch(): DCBaseResponse<AlbumSwitch>

    /**
     * 获取下载分享ID
     */
    @GET("ttg/share/getShareIdDownload")
    suspend fun getShareIdDownload(
        @Query("type") type: Int,
        @Query("productId") productId: String?,
        @Query("moduleId") moduleId: String,
        @Query("manageId") manageId: String
    ): DCBaseResponse<String>

    /**
     * 获取主页授权弹窗信息
     */
    @GET("wtm/auth/getHomePageAuthPopup")
    suspend fun getHomePageAuthPopup(): DCBaseResponse<AuthStatusInfo>
}
