/*
 * Fetches code statistics through the view model's API service, either directly or through a
 * no-argument suspend function object that delegates to it.
 */
package app.home

suspend fun codeResultCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getCodeStatistics()

/** The class form callers hand to apiRequest. */
class CodeResultCoroutine(private val viewModel: HomeViewModel, continuation: Any?) :
    suspend () -> com.xk.doutuan.base.DCBaseResponse<com.xk.doutuan.home.entity.CodeResult> {
    override suspend fun invoke() = codeResultCoroutine(viewModel)
}
