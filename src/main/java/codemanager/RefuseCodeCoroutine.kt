/*
 * Rejects a code with a remark through the reject endpoint. It is offered as a suspend function
 * and as a class that holds the id and remark and sends them each time it is invoked.
 */
package codemanager

import com.xk.doutuan.base.DCBaseResponse
import kotlin.coroutines.Continuation

internal suspend fun refuseCodeCoroutine(
    viewModel: CodeViewModel,
    codeId: String,
    remark: String
): DCBaseResponse<String> =
    CodeViewModel.getApi(viewModel).rejectCode(codeId, remark)

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class RefuseCodeCoroutine(
    private val viewModel: CodeViewModel, private val codeId: String, private val remark: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<String> {
    override suspend fun invoke() = refuseCodeCoroutine(viewModel, codeId, remark)
}
