package codemanager

import com.xk.doutuan.base.DCBaseResponse

/**
 * Fetches audit info through this view model's lazily created API.
 */
internal suspend fun auditInfoCoroutine(viewModel: CodeViewModel): DCBaseResponse<AuditInfo> =
    CodeViewModel.getApi(viewModel).getAuditInfo()
