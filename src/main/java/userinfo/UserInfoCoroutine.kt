package userinfo

import app.login2.LoginViewModel
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.login.model.UserInfo

/** The signed-in user's profile, as the block apiRequest runs. */
class UserInfoCoroutine(private val viewModel: LoginViewModel, continuation: Any?) : suspend () -> DCBaseResponse<UserInfo> {
    override suspend fun invoke() = viewModel.api.getUserInfo()
}
