package com.xk.doutuan.mine.fans

import android.view.ViewGroup
import app.ui.adapter.FansItemProvider
import binding.EmptyStateBinding
import binding.FansSearchListBinding
import com.cj.common.extention.dp
import kotlinx.coroutines.delay

// After the list has laid out: end the load-more state if the list doesn't scroll, else append a 50dp footer
suspend inline fun FansSearchListActivity.FansSearchLoadMore(adapter: FansItemProvider) {
    // Waiting lets the list lay out new items first; otherwise canScrollVertically may read the
    // old layout.
    delay(100)
    val canRecyclerView = (binding as FansSearchListBinding).recyclerView.canScrollVertically(-1)
    // A list that can scroll neither up nor down fits on screen.
    if((!canRecyclerView&&!(binding as FansSearchListBinding).recyclerView.canScrollVertically(1))||hasNextPage){
        adapter?.removeAllFooterView()
    }else{
        var mBinding = EmptyStateBinding.inflate(layoutInflater)
        mBinding.root.layoutParams= ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Overrides WRAP_CONTENT to a fixed 50dp.
            height =50.dp
        }
        adapter?.addFooterView(mBinding.root)
    }
}
