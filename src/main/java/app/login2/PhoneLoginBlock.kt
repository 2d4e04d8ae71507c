package app.login2

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.login.model.StepInfo
import kotlin.coroutines.Continuation

/** Asks the server which step this phone and password lead to: 0 log in, 1 register, 2 perfect info. */
class PhoneLoginBlock(
    private val viewModel: LoginViewModel,
    private val account: String,
    private val password: String,
    completion: Continuation<*>?
) : suspend () -> DCBaseResponse<StepInfo> {
    override suspend fun invoke() = viewModel.api.checkPage(account, password)
}
