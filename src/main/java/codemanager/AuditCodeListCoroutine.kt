/*
 * Fetches one page of the audit code list with no status filter. It is offered both as a suspend
 * function and as a class that keeps the page arguments and makes the same call when it is invoked
 * as a suspend lambda.
 */
package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.codemanager.ExamineCodeInfo
import kotlin.coroutines.Continuation
import com.xk.doutuan.base.DCListResponse

/**
 * An empty string is sent as auditStatus, which makes this the unfiltered counterpart of
 * auditCodeListStatusCoroutine.
 */
internal suspend fun auditCodeListCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int
): DCBaseResponse<DCListResponse<ExamineCodeInfo>> =
    CodeViewModel.getApi(viewModel).getAuditCodeList(pageNum, pageSize, "")

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class AuditCodeListCoroutine(
    private val viewModel: CodeViewModel, private val pageNum: Int, private val pageSize: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<DCListResponse<ExamineCodeInfo>> {
    override suspend fun invoke() = auditCodeListCoroutine(viewModel, pageNum, pageSize)
}
