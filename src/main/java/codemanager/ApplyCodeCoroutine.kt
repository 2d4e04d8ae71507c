package codemanager

import com.xk.doutuan.base.DCBaseResponse
import kotlin.coroutines.Continuation

/**
 * Sends a code application with the given remark as applyRemark.
 */
internal suspend fun applyCodeCoroutine(
    viewModel: CodeViewModel,
    remark: String
): DCBaseResponse<String> =
    CodeViewModel.getApi(viewModel).applyCode(remark)

/** The class form callers hand to apiRequest; the continuation slot is unused. */
internal class ApplyCodeCoroutine(
    private val viewModel: CodeViewModel, private val remark: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null
) : suspend () -> DCBaseResponse<String> {
    override suspend fun invoke() = applyCodeCoroutine(viewModel, remark)
}
