/*
 * Waits 100 ms, then gives the list a 50 dp empty-state footer only when it can scroll and no
 * further page remains; otherwise every footer is removed.
 */
package com.xk.doutuan.source.activity

import android.view.ViewGroup
import binding.EmptyStateBinding
import com.cj.common.extention.dp
import app.adapter.ClipRulesBinder

suspend fun scrollHeaderCoroutine(binder: ClipRulesBinder, activity: SourceListActivity) {
    kotlinx.coroutines.delay(100L)
    // && binds before ||, so footers are cleared if the list cannot scroll either way or if a next
    // page is pending.
    if (!binder.recyclerView.canScrollVertically(-1) && !binder.recyclerView.canScrollVertically(1) || activity.hasNextPage) {
        binder.removeAllFooterView()
    } else {
        val headerView = EmptyStateBinding.inflate(activity.layoutInflater).root
        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
        binder.setFooterView(headerView)
    }
}
