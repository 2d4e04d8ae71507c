package com.xk.doutuan.goods

import app.home.HomeViewModel
import com.xk.doutuan.base.DCBaseResponse

/** Creates the pay order for one points package (pay/applyResource); the server prices it by packageId. */
class PayOrderCoroutine(private val viewModel: HomeViewModel, private val packageId: String) :
    suspend () -> DCBaseResponse<String> {
    override suspend fun invoke() = viewModel.apiService.applyResource(1, "", "", "", "", packageId, "", "")
}
