package app.auth.viewmodel

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.main.auth.model.AuthInfo
import kotlin.coroutines.Continuation

/** One page of the user's authorized Douyin accounts (wtm/auth/list), as apiRequest runs it. */
class AuthInfoListCoroutine(
    private val viewModel: AuthViewModel,
    private val userId: String,
    private val pageSize: Int,
    private val pageNum: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend () -> DCBaseResponse<DCListResponse<AuthInfo>> {
    override suspend fun invoke() = viewModel.apiService.value.listAuths(userId, pageSize, pageNum)
}
