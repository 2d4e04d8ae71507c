/*
 * Fetches one page of invited fans through the view model's InviteApi, passing current as pageNum
 * and size as pageSize.
 */
package share

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.share.InventFansInfo

suspend fun getInventList(
    viewModel: InventViewModel,
    current: Int,
    size: Int
): DCBaseResponse<DCListResponse<InventFansInfo>> {
    return viewModel.inviteApi.listInventFans(current, size)
}
