/*
 * Waits 3 seconds, then asks the fragment's view model to query the refund result for the bean's
 * id and the result's requestId. The request is observed on the fragment through a
 * SourceIdObserver tagged 7, which hands the outcome to RefundStatusHandler.
 */
package app.home.helper

import app.goods.detail.SourceIdObserver
import app.home.QueryRefundResultCoroutine
import com.xk.doutuan.home.entity.HomeCodeBean
import com.xk.doutuan.home.entity.RefundResult
import kotlinx.coroutines.delay

internal class RefundConfirmCoroutine(
    private val fragment: CodeListFragment,
    private val bean: HomeCodeBean,
    private val result: RefundResult
) {
    suspend fun execute() {
        delay(3000)
        fragment.viewModel
            .apiRequest(
                QueryRefundResultCoroutine(fragment.viewModel, bean.id ?: 0, result.requestId),
                DismissHandler(fragment)
            )
            .observe(
                fragment,
                SourceIdObserver(7, RefundStatusHandler(fragment))
            )
    }
}
