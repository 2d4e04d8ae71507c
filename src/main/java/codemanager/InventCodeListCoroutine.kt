package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse

/**
 * Invite code list page with codeStatus sent as an empty string.
 */
internal suspend fun inventCodeListCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int
): DCBaseResponse<DCListResponse<InventCodeInfo>> =
    CodeViewModel.getApi(viewModel).getInventCodeList(pageNum, pageSize, "")
