package codemanager

import com.xk.doutuan.base.DCBaseResponse

/**
 * Rejects the code with this id; remark is sent as auditRemark.
 */
internal suspend fun refuseCodeCoroutine(
    viewModel: CodeViewModel,
    codeId: String,
    remark: String
): DCBaseResponse<String> =
    CodeViewModel.getApi(viewModel).rejectCode(codeId, remark)
