package app.auth.viewmodel

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.main.auth.model.AuthInfo

/** One page of the accounts a product can be added to (ttg/productreco/app/authBindList), as apiRequest runs it. */
class AuthBindProductListCoroutine(
    private val viewModel: AuthViewModel,
    private val pageSize: Int,
    private val pageNum: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend () -> DCBaseResponse<DCListResponse<AuthInfo>> {
    override suspend fun invoke() = viewModel.apiService.value.listAuthBindings(pageSize, pageNum)
}
