/*
 * Fetches the unbind pop-up entity through the API service, either as a direct suspend call or
 * through a no-argument function object that captures the view model.
 */
package app.home

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.home.entity.UnBindEntity

suspend fun unbindPopCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getUnbindPop()

/** The class form callers hand to apiRequest. */
class UnbindPopCoroutine(private val viewModel: HomeViewModel, continuation: Any?) : suspend () -> DCBaseResponse<UnBindEntity> {
    override suspend fun invoke() = unbindPopCoroutine(viewModel)
}
