package signing.viewmodel

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.signingManage.model.SignInfo
import kotlin.coroutines.Continuation

/** One poll of a signing record (ttg/buyin/getAccountById), as apiRequest runs it. */
class GetAccountByIdContinuation(
    private val viewModel: SignViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend () -> DCBaseResponse<SignInfo> {
    override suspend fun invoke() = viewModel.apiService.getAccountById(id)
}
