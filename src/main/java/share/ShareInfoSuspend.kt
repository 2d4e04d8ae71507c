/*
 * Fetches share information by delegating to the view model's InviteApi download endpoint.
 */
package share

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.share.ShareInfo

suspend fun getShareInfo(viewModel: InventViewModel): DCBaseResponse<ShareInfo> {
    return viewModel.inviteApi.downloadShareInfo()
}
