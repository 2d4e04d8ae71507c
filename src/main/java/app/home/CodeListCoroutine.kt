/*
 * Requests one page of home codes for a category through the view model's API service.
 */
package app.home

suspend fun codeListCoroutine(viewModel: HomeViewModel,categoryId:Int?,page:Int,pageSize:Int)  = viewModel.apiService.getCodeList(categoryId,page,pageSize)

/** The class form callers hand to apiRequest. */
class CodeListCoroutine(private val viewModel: HomeViewModel, private val categoryId: Int?, private val page: Int, private val pageSize: Int, continuation: Any?) :
    suspend () -> com.xk.doutuan.base.DCBaseResponse<com.xk.doutuan.base.DCListResponse<com.xk.doutuan.home.entity.HomeCodeBean>> {
    // The arguments are fixed at construction, so every invoke repeats the same category, page and
    // page size. A null categoryId is passed through unchanged.
    override suspend fun invoke() = codeListCoroutine(viewModel, categoryId, page, pageSize)
}
