package app.home

/**
 * Page and size go straight through with no range check.
 */
suspend fun homeVideoListCoroutine(viewModel: HomeViewModel,page:Int,pageSize:Int)  = viewModel.apiService.getVideoList(page,pageSize)
