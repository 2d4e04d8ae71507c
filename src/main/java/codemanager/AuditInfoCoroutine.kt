package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.codemanager.AuditInfo
import kotlin.coroutines.Continuation

/**
 * Fetches audit info through this view model's lazily created API.
 */
internal suspend fun auditInfoCoroutine(viewModel: CodeViewModel): DCBaseResponse<AuditInfo> =
    CodeViewModel.getApi(viewModel).getAuditInfo()

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class AuditInfoCoroutine(
    private val viewModel: CodeViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<AuditInfo> {
    override suspend fun invoke() = auditInfoCoroutine(viewModel)
}
