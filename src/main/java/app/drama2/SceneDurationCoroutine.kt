package app.drama2

// 对应getSceneDuration()接口的API，不带参数
suspend fun DramaViewModel.getSceneDuration() = apiService.value.getSceneDuration()
