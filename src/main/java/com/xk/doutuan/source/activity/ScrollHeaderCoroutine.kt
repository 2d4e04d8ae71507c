package com.xk.doutuan.source.activity

import adapter.AdapterBase
import android.view.ViewGroup
import binding.EmptyStateBinding
import com.cj.common.extention.dp
import coroutines.ByteFormatter
import app.adapter.ClipRulesBinder

/**
 * Waits 100 ms first, then reads the list's scroll state.
 */
private suspend fun scrollHeaderCoroutine(binder: ClipRulesBinder, activity: SourceListActivity) {
    ByteFormatter.delay(100L)
    // The footer is added only when the list can scroll up and no next page remains.
    if (!binder.getRecyclerView().canScrollVertically(-1) || activity.hasNextPage) {
        binder.removeFooter()
    } else {
        val headerView = EmptyStateBinding.inflate(activity.layoutInflater).root
        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
        AdapterBase.addFooter(binder, headerView)
    }
}
