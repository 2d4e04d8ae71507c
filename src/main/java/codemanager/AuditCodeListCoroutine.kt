package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse

/**
 * Audit list page with auditStatus sent as an empty string.
 */
internal suspend fun auditCodeListCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int
): DCBaseResponse<DCListResponse<ExamineCodeInfo>> =
    CodeViewModel.getApi(viewModel).getAuditCodeList(pageNum, pageSize, "")
