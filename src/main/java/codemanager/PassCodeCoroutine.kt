package codemanager

import com.xk.doutuan.base.DCBaseResponse

/**
 * Approves the code with this id; remark is sent as auditRemark.
 */
internal suspend fun passCodeCoroutine(
    viewModel: CodeViewModel,
    codeId: String,
    remark: String
): DCBaseResponse<String> =
    CodeViewModel.getApi(viewModel).agreeCode(codeId, remark)
