package app.home

import com.cj.common.dataLocal.MMkvUtil

/**
 * User id is read on each call; a non-String stored value throws.
 */
suspend fun toAlipayCoroutine(viewModel: HomeViewModel,orderInfo:String) = viewModel.apiService.aliAppCreatePay(orderInfo, MMkvUtil.get("user_id", "") as String)
