package app.home

/**
 * orderNo goes straight to the service with no check.
 */
suspend fun payOrderInfoCoroutine(viewModel: HomeViewModel,orderNo:String) = viewModel.apiService.getOrderPayInfo(orderNo)
