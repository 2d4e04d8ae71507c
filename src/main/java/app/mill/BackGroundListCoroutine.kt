package app.mill

/**
 * Always sends the fixed argument "0"; errors are thrown to the caller.
 */
suspend fun backGroundListCoroutine(
    viewModel: BackGroundViewModel
) = viewModel.apiService.value.selectBackgroundPicture("0")
