package app.mine.uid

/**
 * 保存抖音
 */
suspend inline fun UidViewModel.addTiktokUidSuspend(uidTitle: String, uid: String) =
    this.apiService.addTiktokUid(uidTitle, uid)

/** The class form callers hand to apiRequest; the continuation slot is unused. */
class AddTiktokUidSuspend(
    private val viewModel: UidViewModel, private val uidTitle: String, private val uid: String,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?
) : suspend () -> com.xk.doutuan.base.DCBaseResponse<String> {
    override suspend fun invoke() = viewModel.addTiktokUidSuspend(uidTitle, uid)
}
