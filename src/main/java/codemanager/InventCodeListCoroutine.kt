/*
 * Fetches one page of the invite code list with no status filter. It is offered as a suspend
 * function and as a class that stores the page arguments for callers that expect a suspend lambda.
 */
package codemanager

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.codemanager.InventCodeInfo
import kotlin.coroutines.Continuation
import com.xk.doutuan.base.DCListResponse

/**
 * An empty string goes out as codeStatus, which makes this the unfiltered counterpart of
 * inventCodeListStatusCoroutine.
 */
internal suspend fun inventCodeListCoroutine(
    viewModel: CodeViewModel,
    pageNum: Int,
    pageSize: Int
): DCBaseResponse<DCListResponse<InventCodeInfo>> =
    CodeViewModel.getApi(viewModel).getInventCodeList(pageNum, pageSize, "")

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class InventCodeListCoroutine(
    private val viewModel: CodeViewModel, private val pageNum: Int, private val pageSize: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<DCListResponse<InventCodeInfo>> {
    override suspend fun invoke() = inventCodeListCoroutine(viewModel, pageNum, pageSize)
}
