package app.dialog

import android.view.ViewGroup
import app.ui.appbar.AuthAdapter
import binding.EmptyStateBinding
import com.cj.common.extention.getDp
import kotlinx.coroutines.delay

private suspend fun delayedLayout(
    churnProcessingAdapter: AuthAdapter,
    churnProcessingDialog: AuthAccountDialog
) {
    // The 100 ms wait lets the list lay out first, so the scroll check below sees the current
    // items.
    delay(100)
    // Add a fixed-height footer when the list can scroll and there is no further page.
    if ((churnProcessingAdapter.recyclerView.canScrollVertically(-1) || churnProcessingAdapter.recyclerView.canScrollVertically(1)) && !churnProcessingDialog.hasNextPage) {
        val emptyBinding = EmptyStateBinding.inflate(churnProcessingDialog.layoutInflater)
        emptyBinding.root.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(30))
        churnProcessingAdapter.addFooterView(emptyBinding.root)
    } else {
        churnProcessingAdapter.removeAllFooterView()
    }
}
