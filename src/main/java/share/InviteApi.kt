/*
 * Declares Retrofit suspend endpoints for invites: a paged list of invited fans queried by page
 * number and size, and a post that returns share information.
 */
package share

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.share.InventFansInfo
import com.xk.doutuan.mine.share.ShareInfo
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface InviteApi {
    @GET("ttg/user/integral/myInviteList")
    suspend fun listInventFans(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): DCBaseResponse<DCListResponse<InventFansInfo>>

    @POST("ttg/user/integral/integralSharingDownload")
    suspend fun downloadShareInfo(): DCBaseResponse<ShareInfo>
}
