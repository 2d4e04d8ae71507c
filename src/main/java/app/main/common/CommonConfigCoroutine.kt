/*
 * Wraps the common-config GET as a suspend extension on CommonViewModel, which fetchCommonConfig
 * calls inside its apiRequest block. The function-typed class only forwards its invoke to that
 * extension.
 */
package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.main.CommonConfig

suspend fun CommonViewModel.commonConfigCoroutine(): DCBaseResponse<CommonConfig> =
    CommonViewModel.getApi(this).fetchCommonConfig()

/** The class form callers hand to apiRequest. */
class CommonConfigCoroutine(private val viewModel: CommonViewModel, continuation: Any?) :
    suspend () -> DCBaseResponse<CommonConfig> {
    override suspend fun invoke() = viewModel.commonConfigCoroutine()
}
