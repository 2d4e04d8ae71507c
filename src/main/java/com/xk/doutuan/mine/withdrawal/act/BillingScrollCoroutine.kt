package com.xk.doutuan.mine.withdrawal.act

import android.view.ViewGroup
import adapter.AdapterBase
import app.wallet.adapter.DrawDetailAdapter
import binding.EmptyStateBinding
import com.cj.common.extention.dp
import kotlinx.coroutines.delay

suspend fun BillingDetailsActivity.billingScrollCoroutine(bottomSheet: DrawDetailAdapter) {
    // Lets the list lay out new items first; canScrollVertically reads the current layout.
    delay(100)
    val canScrollUp = binding.recyclerView.canScrollVertically(-1) // 检查是否可以向上滚动
    val canScrollDown = binding.recyclerView.canScrollVertically(1) // 检查是否可以向下滚动
    // 如果既不能向上也不能向下滚动，说明列表项目不足以填满 RecyclerView
    if (!canScrollUp && !canScrollDown || hasNextPage) {
        // && binds before ||, so hasNextPage being true alone also lands here.
        bottomSheet.showNoMoreFooter()
    } else {
        // 显示空一块区域的 Footer
        val footer = EmptyStateBinding.inflate(layoutInflater).root
        footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
        AdapterBase.addFooterView(bottomSheet, footer)
    }
}
