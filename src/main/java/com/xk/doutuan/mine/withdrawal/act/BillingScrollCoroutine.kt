/*
 * Waits briefly, then checks whether the billing list's RecyclerView can scroll either way and
 * reads hasNextPage to decide whether the adapter shows a 50dp empty footer. The class wraps this
 * suspend extension as a suspend lambda, so it can be launched in a coroutine scope.
 */
package com.xk.doutuan.mine.withdrawal.act

import android.view.ViewGroup
import app.wallet.adapter.DrawDetailAdapter
import binding.BillingDetailsBinding
import binding.EmptyStateBinding
import com.cj.common.extention.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

suspend fun BillingDetailsActivity.billingScrollCoroutine(bottomSheet: DrawDetailAdapter) {
    // canScrollVertically reflects the last finished layout, so the 100 ms pause keeps the checks
    // below from running before new items are laid out.
    delay(100)
    val canScrollUp = (binding as BillingDetailsBinding).recyclerView.canScrollVertically(-1) // 检查是否可以向上滚动
    val canScrollDown = (binding as BillingDetailsBinding).recyclerView.canScrollVertically(1) // 检查是否可以向下滚动
    // 如果既不能向上也不能向下滚动，说明列表项目不足以填满 RecyclerView
    if (!canScrollUp && !canScrollDown || hasNextPage) {
        bottomSheet.removeAllFooterView()
    } else {
        // 显示空一块区域的 Footer
        val footer = EmptyStateBinding.inflate(layoutInflater).root
        footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
        // Removing first leaves at most one footer after repeated calls.
        bottomSheet.removeAllFooterView()
        bottomSheet.addFooterView(footer)
    }
}

/** The class form BillingDetailsActivity launches; it calls billingScrollCoroutine. */
class BillingScrollCoroutine(
    private val activity: BillingDetailsActivity,
    private val adapter: DrawDetailAdapter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.billingScrollCoroutine(adapter)
}
