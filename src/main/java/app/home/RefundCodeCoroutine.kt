package app.home

/**
 * refundType goes straight to the service with no range check.
 */
suspend fun refundCodeCoroutine(viewModel: HomeViewModel,refundType:Int) = viewModel.apiService.refundCode(refundType)
