package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse

/**
 * Invite code list page with the status sent as decimal text, e.g. 2 becomes "2".
 */
internal suspend fun inventCodeListStatusCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int,
    codeStatus: Int
): DCBaseResponse<DCListResponse<InventCodeInfo>> =
    CodeViewModel.getApi(viewModel).getInventCodeList(pageNum, pageSize, codeStatus.toString())
