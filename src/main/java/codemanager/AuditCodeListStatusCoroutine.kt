package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse

/**
 * Audit list page with the status sent as decimal text, e.g. 1 becomes "1".
 */
internal suspend fun auditCodeListStatusCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int,
    auditStatus: Int
): DCBaseResponse<DCListResponse<ExamineCodeInfo>> =
    CodeViewModel.getApi(viewModel).getAuditCodeList(pageNum, pageSize, auditStatus.toString())
