package app.home

/**
 * A null categoryId is passed through unchanged, not replaced.
 */
suspend fun codeListCoroutine(viewModel: HomeViewModel,categoryId:Int?,page:Int,pageSize:Int)  = viewModel.apiService.getCodeList(categoryId,page,pageSize)
