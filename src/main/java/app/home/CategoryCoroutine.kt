/*
 * Loads the category list through the view model's API service. The class holds only the view
 * model and delegates to the top-level function on each invoke.
 */
package app.home

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCBaseListInfo
import com.xk.doutuan.home.entity.CategoryInfo

suspend fun categoryCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getCategoryList()

/** The class form callers hand to apiRequest. */
class CategoryCoroutine(private val viewModel: HomeViewModel, continuation: Any?) : suspend () -> DCBaseResponse<DCBaseListInfo<CategoryInfo>> {
    override suspend fun invoke() = categoryCoroutine(viewModel)
}
