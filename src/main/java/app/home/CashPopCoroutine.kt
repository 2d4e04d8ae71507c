/*
 * Fetches the cash activity pop-up through the view model's API service, either by a direct
 * suspend call or by a no-argument suspend function object.
 */
package app.home

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.home.entity.CashActivity

suspend fun cashPopCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getCashActivityPop()

/** The class form callers hand to apiRequest. */
class CashPopCoroutine(private val viewModel: HomeViewModel, continuation: Any?) : suspend () -> DCBaseResponse<CashActivity> {
    override suspend fun invoke() = cashPopCoroutine(viewModel)
}
