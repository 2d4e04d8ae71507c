/*
 * Wraps the home-page auth popup GET as a suspend extension on CommonViewModel, with a
 * function-typed class whose invoke forwards to it.
 */
package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.main.auth.model.AuthStatusInfo

suspend fun CommonViewModel.homeAuthInfoCoroutine(): DCBaseResponse<AuthStatusInfo> =
    CommonViewModel.getApi(this).getHomePageAuthPopup()

/** The class form callers hand to apiRequest. */
class HomeAuthInfoCoroutine(private val viewModel: CommonViewModel) : suspend () -> DCBaseResponse<AuthStatusInfo> {
    override suspend fun invoke() = viewModel.homeAuthInfoCoroutine()
}
