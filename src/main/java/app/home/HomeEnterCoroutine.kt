/*
 * Loads the home menu entries through the API service. The class captures the view model and, each
 * time it is invoked, calls the top-level suspend function.
 */
package app.home

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.home.entity.HomeEnter

suspend fun homeEnterCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getMenuList()

/** The class form callers hand to apiRequest. */
class HomeEnterCoroutine(private val viewModel: HomeViewModel, continuation: Any?) : suspend () -> DCBaseResponse<DCListResponse<HomeEnter>> {
    override suspend fun invoke() = homeEnterCoroutine(viewModel)
}
