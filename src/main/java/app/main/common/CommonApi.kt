package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.main.AlbumSwitch
import com.xk.doutuan.main.CommonConfig
import com.xk.doutuan.main.auth.model.AuthStatusInfo
import com.xk.doutuan.source.model.VideoContent
import gi.f_2
import gi.t_2

/**
 * Every call suspends and returns a DCBaseResponse. CommonViewModel builds one instance per view
 * model through HttpManage.create. getShareId takes productId before type. getShareIdDownload
 * takes type first. getUserContext returns the same CommonConfig type as fetchCommonConfig.
 * productId may be null in both share calls.
 */
interface CommonApi {

    /**
     * 获取公共业务配置
     */
    @f_2("ttg/user/getCommonConfig")
    suspend fun fetchCommonConfig(): DCBaseResponse<CommonConfig>

    /**
     * 获取用户上下文信息
     */
    @f_2("ttg/user/getContext")
    suspend fun getUserContext(): DCBaseResponse<CommonConfig>

    /**
     * 获取分享ID
     */
    @f_2("ttg/share/getShareId")
    suspend fun getShareId(
        @t_2("productId") productId: String?,
        @t_2("type") type: Int,
        @t_2("realProductId") realProductId: String
    ): DCBaseResponse<String>

    /**
     * 获取素材视频内容
     */
    @f_2("wtm/material/manage/getVideoContent")
    suspend fun getVideoContent(
        @t_2("moduleId") moduleId: String
    ): DCBaseResponse<VideoContent>

    /**
     * 判断是否可分享视频
     */
    @f_2("ttg/share/judgeShareVideo")
    suspend fun checkShareVideo(): DCBaseResponse<String>

    /**
     * 获取相册开关状态
     */
    @f_2("ttg/share/openPhotoSet")
    suspend fun getAlbumSwitch(): DCBaseResponse<AlbumSwitch>

    /**
     * 获取下载分享ID
     */
    @f_2("ttg/share/getShareIdDownload")
    suspend fun getShareIdDownload(
        @t_2("type") type: Int,
        @t_2("productId") productId: String?,
        @t_2("moduleId") moduleId: String,
        @t_2("manageId") manageId: String
    ): DCBaseResponse<String>

    /**
     * 获取主页授权弹窗信息
     */
    @f_2("wtm/auth/getHomePageAuthPopup")
    suspend fun getHomePageAuthPopup(): DCBaseResponse<AuthStatusInfo>
}
