/*
 * Each class wraps one suspend call on the view model's apiService, so it can be passed where a
 * suspend () -> DCBaseResponse block is expected. Invoking it sends the request and returns the
 * response as the server gave it.
 */
package goods

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.goods.entity.IntegralInfo
import com.xk.doutuan.goods.entity.IntegralPackageInfo

// Class forms of GoodsViewModel's points calls, as callers pass them to apiRequest; the last argument is unused.

class GetMyIntegralCoroutine(private val viewModel: GoodsViewModel, unused: Any?) : suspend () -> DCBaseResponse<IntegralInfo> {
    override suspend fun invoke() = viewModel.apiService.getMyIntegral()
}

class GetIntegralPackageCoroutine(private val viewModel: GoodsViewModel, unused: Any?) :
    suspend () -> DCBaseResponse<IntegralPackageInfo> {
    override suspend fun invoke() = viewModel.apiService.getIntegralPackage()
}

class PayWithIntegralCoroutine(
    private val viewModel: GoodsViewModel,
    private val manageId: String,
    private val moduleId: String,
    private val price: String,
    unused: Any?
) : suspend () -> DCBaseResponse<String> {
    /**
     * The three strings go to payWithIntegral unchanged, in constructor order.
     */
    override suspend fun invoke() = viewModel.apiService.payWithIntegral(manageId, moduleId, price)
}
