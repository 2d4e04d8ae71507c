/*
 * Suspend function object that fetches the personal-centre entry list through the view model's
 * api.
 */
package app.login2

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.home.entity.HomeEnter
import kotlin.coroutines.Continuation

/** The entries of the personal centre. */
class MyEnterContinuation(private val viewModel: LoginViewModel, completion: Continuation<*>?) :
    suspend () -> DCBaseResponse<DCListResponse<HomeEnter>> {
    override suspend fun invoke() = viewModel.api.getCenterList()
}
