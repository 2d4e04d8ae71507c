package app.home

import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.goods.entity.PayInfo

/**
 * User id is read on each call; a non-String stored value throws.
 */
suspend fun toAlipayCoroutine(viewModel: HomeViewModel,orderInfo:String) = viewModel.apiService.aliAppCreatePay(orderInfo, MMkvUtil.get("user_id", "") as String)

/** The class form callers pass to apiRequest; the last argument is unused. */
class ToAlipayCoroutine(private val viewModel: HomeViewModel, private val orderInfo: String, unused: Any?) :
    suspend () -> DCBaseResponse<PayInfo> {
    override suspend fun invoke() = toAlipayCoroutine(viewModel, orderInfo)
}
