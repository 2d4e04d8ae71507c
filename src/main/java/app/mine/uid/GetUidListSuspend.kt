package app.mine.uid

/**
 * 抖音uid列表
 */
suspend inline fun UidViewModel.getUidListSuspend() = this.apiService.selectTiktokUidList()

/** The class form callers hand to apiRequest; the continuation slot is unused. */
class GetUidListSuspend(
    private val viewModel: UidViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?
) : suspend () -> com.xk.doutuan.base.DCBaseResponse<List<com.xk.doutuan.mine.entity.UidBean>> {
    override suspend fun invoke() = viewModel.getUidListSuspend()
}
