package codemanager

import com.xk.doutuan.base.DCBaseResponse

/**
 * Sends a code application with the given remark as applyRemark.
 */
internal suspend fun applyCodeCoroutine(
    viewModel: CodeViewModel,
    remark: String
): DCBaseResponse<String> =
    CodeViewModel.getApi(viewModel).applyCode(remark)
