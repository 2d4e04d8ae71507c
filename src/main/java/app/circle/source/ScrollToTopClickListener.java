/*
 * Handles a click by returning a RecyclerView to its first item, hiding the holder's ivTop view
 * and zeroing a scroll counter. The counter is an IntRef passed in by the creator, so the reset is
 * visible to every holder of that same reference.
 */
package app.circle.source;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.ListItemHolder;

import com.xk.doutuan.circle.CircleSourceActivityV2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ScrollToTopClickListener implements View.OnClickListener {

    public final RecyclerView recyclerView;
    public final ListItemHolder container;
    public final Ref.IntRef scrollOffsetRef;

    public ScrollToTopClickListener(RecyclerView recyclerView, ListItemHolder listItemHolder, Ref.IntRef scrollOffset) {

        this.recyclerView = recyclerView;
        this.container = listItemHolder;
        this.scrollOffsetRef = scrollOffset;
    }
    @Override
    public final void onClick(View view) {
        int ignored = CircleSourceActivityV2.DEFAULT_INDEX;
        RecyclerView recyclerView = this.recyclerView;
        // Each captured reference is checked before use, so a null one throws before any scrolling
        // happens.
        Intrinsics.checkNotNullParameter(recyclerView, "$this_apply");
        ListItemHolder listItemHolder = this.container;
        Intrinsics.checkNotNullParameter(listItemHolder, "$this_apply$1");
        Ref.IntRef scrollOffset = this.scrollOffsetRef;
        Intrinsics.checkNotNullParameter(scrollOffset, "$currentScrollY");
        // Jumps at once rather than animating, so the list is already at the top when ivTop is
        // hidden.
        recyclerView.scrollToPosition(0);
        // 8 is View.GONE, so the view is hidden and takes no layout space.
        listItemHolder.ivTop.setVisibility(8);
        // 重置记录的滚动距离
        scrollOffset.element = 0;
    }
}
