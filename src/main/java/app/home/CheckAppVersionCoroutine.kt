/*
 * Runs the version check on UpdateAppViewModel's lazily built service, both as a suspend function
 * and as a callable class whose invoke forwards to it.
 */
package app.home

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.home.entity.CheckVersion

suspend fun checkAppVersionCoroutine(
    viewModel: UpdateAppViewModel
) = viewModel.apiService.value.checkVersion()

/** The class form callers hand to apiRequest. */
class CheckAppVersionCoroutine(private val viewModel: UpdateAppViewModel, continuation: Any?) : suspend () -> DCBaseResponse<CheckVersion> {
    override suspend fun invoke() = checkAppVersionCoroutine(viewModel)
}
