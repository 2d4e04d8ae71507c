package app.home

import com.cj.common.dataLocal.MMkvUtil

/**
 * User id is read on each call; a non-String stored value throws.
 */
suspend fun showInfoCoroutine(viewModel: HomeViewModel,type:Int) = viewModel.apiService.getBannerInfo(type, MMkvUtil.get("user_id", "") as String)
