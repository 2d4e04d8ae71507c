/*
 * Decides, after a short wait, whether the message list gets a 50 dp footer inflated from the
 * empty-state layout.
 */
package com.xk.doutuan.mine.msg

import android.view.ViewGroup
import binding.EmptyStateBinding
import binding.MsgListBinding
import com.cj.common.extention.dp
import kotlinx.coroutines.delay
import app.msg.MsgAdapter as MsgListAdapter

internal suspend fun SignInfoAppender(activity: MessageListActivity, adapter: MsgListAdapter) {
    // Waits 100 ms so the newly set rows are laid out before scroll capability is checked.
    delay(100)
    val recyclerView = (activity.binding as MsgListBinding).recyclerView
    val canScrollUp = recyclerView.canScrollVertically(-1)

    when {
        // No footer when the list fits on screen and cannot scroll either way, or when more pages
        // remain; otherwise any old footer is replaced by exactly one new footer.
        !canScrollUp && !recyclerView.canScrollVertically(1) || activity.hasNextPage -> adapter.removeAllFooterView()
        else -> {
            adapter.removeAllFooterView()
            adapter.addFooterView(EmptyStateBinding.inflate(activity.layoutInflater).root.apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp)
            })
        }
    }
}
