/*
 * Retrofit description of the wallet endpoints, where every method suspends and returns the
 * server's DCBaseResponse wrapper, and list endpoints nest a DCListResponse page inside it. The
 * view model creates one implementation lazily, and each continuation extension function forwards
 * to a single method here. That makes this interface the one place where paths, HTTP verbs and
 * parameter names are fixed. Form posts send their @Field values as a url-encoded body, while GET
 * methods put their @Query values in the URL.
 */
package wallet.withdrawal

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.withdrawal.entity.BalanceInfo
import com.xk.doutuan.mine.withdrawal.entity.DrawAccount
import com.xk.doutuan.mine.withdrawal.entity.DrawDetailInfo
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WalletApi {

    /**
     * 提现
     */
    @POST("ttg/user/balance/drawMoney")
    suspend fun drawMoney(): DCBaseResponse<String>

    /**
     * 获取未结算金额
     */
    @GET("ttg/user/balance/unSettleAmount")
    suspend fun getUnsettleAmount(): DCBaseResponse<String>

    /**
     * 发起短信验证码
     */
    @FormUrlEncoded
    @POST("ttg/user/balance/sendCode")
    suspend fun sendCode(@Field("phone") phone:String): DCBaseResponse<String>

    /**
     * 查询账户绑定信息
     */
    @GET("ttg/user/balance/myDrawAccount")
    suspend fun getMyDrawAccount(): DCBaseResponse<DrawAccount>

    /**
     * 获取账户信息
     */
    @POST("ttg/user/balance/balanceAccount")
    suspend fun getBalanceAccount(): DCBaseResponse<BalanceInfo>

    /**
     * 绑定账户
     */
    @FormUrlEncoded
    @POST("ttg/user/balance/bindAccount")
    suspend fun bindAccount(@Field("alipayAccount") alipayAccount:String,@Field("alipayName") alipayName:String,
                      @Field("verifyCode") verifyCode:String,@Field("phone") phone:String): DCBaseResponse<String>

    /**
     * 获取提现/金额记录
     */
    @GET("ttg/user/balance/drawDetailRecord")
    suspend fun getDrawDetailRecord(@Query("type") type: Int, @Query("pageNum") pageNum:Int, @Query("pageSize") pageSize:Int): DCBaseResponse<DCListResponse<WithdrawInfo>>

    /**
     * 获取详细信息记录
     */
    @GET("ttg/user/balance/drawDetailList")
    suspend fun getDrawDetailList(@Query("orderId") orderId: String,@Query("pageType") pageType: Int,@Query("pageNum") pageNum:Int, @Query("pageSize") pageSize:Int): DCBaseResponse<DCListResponse<DrawDetailInfo>>



}
