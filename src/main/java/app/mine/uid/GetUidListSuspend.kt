package app.mine.uid

/**
 * 抖音uid列表
 */
suspend inline fun UidViewModel.getUidListSuspend() = this.apiService.selectTiktokUidList()
