/*
 * Fetches one page of the audit code list filtered by an integer status. It is offered both as a
 * suspend function and as a class that stores the arguments and repeats the same request each time
 * it is invoked.
 */
package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.codemanager.ExamineCodeInfo
import kotlin.coroutines.Continuation
import com.xk.doutuan.base.DCListResponse

/**
 * The status is sent as its decimal text, so 2 goes out as "2". Both paths reach the service
 * through CodeViewModel.getApi.
 */
internal suspend fun auditCodeListStatusCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int,
    auditStatus: Int
): DCBaseResponse<DCListResponse<ExamineCodeInfo>> =
    CodeViewModel.getApi(viewModel).getAuditCodeList(pageNum, pageSize, auditStatus.toString())

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class AuditCodeListStatusCoroutine(
    private val viewModel: CodeViewModel, private val pageNum: Int, private val pageSize: Int, private val auditStatus: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<DCListResponse<ExamineCodeInfo>> {
    override suspend fun invoke() = auditCodeListStatusCoroutine(viewModel, pageNum, pageSize, auditStatus)
}
