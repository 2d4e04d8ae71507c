/*
 * Home screen view model that sends payment, refund and config requests through the inherited
 * apiRequest. Each method returns LiveData for the result and passes failures to an error handler.
 */
package app.home

import androidx.lifecycle.LiveData
import app.api.ApiService
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import app.main.common.CommonApi
import com.xk.doutuan.home.entity.RefundStatus
import com.xk.doutuan.main.CommonConfig

class HomeViewModel : BaseViewModel() {

    /**
     * Created on first access and reused after that. The request wrapper classes in this package
     * reach the API through this property.
     */
    val apiService: ApiService by lazy { HttpManage.create(ApiService::class.java) }

    /**
     * 领取资源-支付请求
     */
    fun payResource(resourceType:Int,orderAmount:String,price:String,manageId:String,moduleId:String,packageId:String,packagePrice:String,packageIntegral:String,onFail:(Throwable)-> Unit): LiveData<String> {
        // All eight values are forwarded to applyResource in order and unchanged. Failures go to
        // onFail.
        return apiRequest({apiService.applyResource(resourceType,orderAmount,price,manageId,moduleId,packageId,packagePrice,packageIntegral)},onFail)
    }

    /** Refunds the first code of [ids] (pay/refundCode), then reads that refund's state. */
    fun refundResource(ids: IntArray, onError: (Throwable) -> Unit): LiveData<RefundStatus> = apiRequest({
        // The refund call must finish before the query, because its requestId feeds the status
        // query. An empty ids array makes ids[0] throw.
        val result = apiService.refundCode(ids[0])
        // If the refund response has no data or no requestId, the status query is sent with an
        // empty string.
        apiService.queryRefundCodeStatus(ids[0], result.data?.requestId ?: "")
    }, onError)

    /** The common business config (ttg/user/getCommonConfig), e.g. the serial code price. */
    fun getCommonConfig(): LiveData<CommonConfig> =
        apiRequest({ HttpManage.create(CommonApi::class.java).fetchCommonConfig() }, SilentThrowableHandler)
}
