/*
 * Suspend function object that fetches the logged-in user's profile through the view model's api.
 */
package app.login2

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.login.model.UserInfo
import kotlin.coroutines.Continuation

/** The logged-in user's profile. */
class GetUserInfoContinuation(private val viewModel: LoginViewModel, completion: Continuation<*>?) :
    suspend () -> DCBaseResponse<UserInfo> {
    override suspend fun invoke() = viewModel.api.getUserInfo()
}
