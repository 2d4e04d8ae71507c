/*
 * Fetches one page of the invite code list filtered by an integer code status. It is offered as a
 * suspend function and as a class that repeats the same request each time it is invoked.
 */
package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.codemanager.InventCodeInfo
import kotlin.coroutines.Continuation
import com.xk.doutuan.base.DCListResponse

/**
 * The status is sent as its decimal text, so 1 goes out as "1".
 */
internal suspend fun inventCodeListStatusCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int,
    codeStatus: Int
): DCBaseResponse<DCListResponse<InventCodeInfo>> =
    CodeViewModel.getApi(viewModel).getInventCodeList(pageNum, pageSize, codeStatus.toString())

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class InventCodeListStatusCoroutine(
    private val viewModel: CodeViewModel, private val pageNum: Int, private val pageSize: Int, private val codeStatus: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<DCListResponse<InventCodeInfo>> {
    override suspend fun invoke() = inventCodeListStatusCoroutine(viewModel, pageNum, pageSize, codeStatus)
}
