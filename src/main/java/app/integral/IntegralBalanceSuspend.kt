/*
 * Suspends while the view model's lazily built api fetches the points balance.
 */
package app.integral

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.integral.IntegralBalance

suspend fun IntegralBalanceSuspend(viewModel: IntegralViewModel): DCBaseResponse<IntegralBalance> {
        return viewModel.api.getIntegralBalance()
    }
