/*
 * Wraps one SignViewModel request as a suspend lambda object. invoke passes mobile, code and
 * institution name to apiService each time it runs, and the continuation argument is ignored.
 */
package signing.viewmodel

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.signingManage.model.SignInfo
import kotlin.coroutines.Continuation

/** Code check with the institution name, as apiRequest runs it (ttg/buyin/checkCodeAndGetUserInfo). */
class CheckCodeContinuation(
    private val viewModel: SignViewModel,
    private val mobile: String,
    private val code: String,
    private val institutionName: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend () -> DCBaseResponse<SignInfo> {
    override suspend fun invoke() = viewModel.apiService.checkCodeAndGetUserInfo(mobile, code, institutionName)
}
