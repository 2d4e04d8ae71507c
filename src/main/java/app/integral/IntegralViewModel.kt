package app.integral

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage

/**
 * The service is built on first access and then reused by this view model.
 */
class IntegralViewModel : BaseViewModel() {
    // 请求接口
    val api by lazy { HttpManage.create(IntegralApi::class.java) }

    /** The points balance; [onError] gets a failure. */
    fun balItg(onError: (Throwable) -> Unit) = apiRequest(IntegralBalanceSuspend(this, null), onError)
}
