package app.login2

import com.xk.doutuan.base.DCBaseResponse
import kotlin.coroutines.Continuation

/** Completes the profile: binds the inviter's code to this phone and password. */
class BindInfoContinuation(
    private val viewModel: LoginViewModel,
    private val inviteCode: String,
    private val phone: String,
    private val password: String,
    completion: Continuation<*>?
) : suspend () -> DCBaseResponse<String> {
    override suspend fun invoke() = viewModel.api.bindInfo(inviteCode, phone, password)
}
