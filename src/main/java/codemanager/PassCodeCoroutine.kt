/*
 * Agrees to a code with a remark through the agree endpoint. It is offered as a suspend function
 * and as a class that holds the id and remark for callers that expect a suspend lambda.
 */
package codemanager

import com.xk.doutuan.base.DCBaseResponse
import kotlin.coroutines.Continuation

internal suspend fun passCodeCoroutine(
    viewModel: CodeViewModel,
    codeId: String,
    remark: String
): DCBaseResponse<String> =
    CodeViewModel.getApi(viewModel).agreeCode(codeId, remark)

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class PassCodeCoroutine(
    private val viewModel: CodeViewModel, private val codeId: String, private val remark: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<String> {
    override suspend fun invoke() = passCodeCoroutine(viewModel, codeId, remark)
}
