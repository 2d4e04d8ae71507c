package app.mine.uid

/**
 * 保存抖音
 */
suspend inline fun UidViewModel.addTiktokUidSuspend(uidTitle: String, uid: String) =
    this.apiService.addTiktokUid(uidTitle, uid)
