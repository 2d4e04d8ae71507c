package app.home

/**
 * Both identifiers go straight to the service, with no check.
 */
suspend fun queryRefundResultCoroutine(viewModel: HomeViewModel,refundId:Int,orderNo:String) = viewModel.apiService.queryRefundCodeStatus(refundId,orderNo)
