/*
 * Fetches banner info of a given type for the current user.
 */
package app.home

import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.home.entity.BannerInfo

/**
 * The user id is read from local storage on each call, with an empty string as the default. The as
 * String cast throws if a non-string value is stored.
 */
suspend fun showInfoCoroutine(viewModel: HomeViewModel,type:Int) = viewModel.apiService.getBannerInfo(type, MMkvUtil.get("user_id", "") as String)

/** The class form callers hand to apiRequest. */
class ShowInfoCoroutine(private val viewModel: HomeViewModel, private val type: Int, continuation: Any?) : suspend () -> DCBaseResponse<List<BannerInfo>> {
    override suspend fun invoke() = showInfoCoroutine(viewModel, type)
}
