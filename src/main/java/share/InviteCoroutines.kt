package share

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.share.InventFansInfo
import com.xk.doutuan.mine.share.ShareInfo
import kotlin.coroutines.Continuation

/** Class forms of the invite calls, as ShareActivity and the share click pass them to apiRequest. */
class InventListSuspend(private val viewModel: InventViewModel, private val current: Int, private val size: Int) :
    suspend () -> DCBaseResponse<DCListResponse<InventFansInfo>> {
    override suspend fun invoke() = getInventList(viewModel, current, size)
}

class ShareInfoSuspend(private val viewModel: InventViewModel, completion: Continuation<*>?) :
    suspend () -> DCBaseResponse<ShareInfo> {
    override suspend fun invoke() = getShareInfo(viewModel)
}
