package app.circle.source;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.ListItemHolder;

import com.xk.doutuan.circle.CircleSourceActivityV2;

import rg.i_2;
import rg.q_2;

/**
 * Click handler for the back-to-top control. It jumps the list to its first item, hides the
 * control and zeroes the tracked scroll offset.
 */
public final class ScrollToTopClickListener implements View.OnClickListener {

    public final RecyclerView recyclerView;
    public final ListItemHolder container;
    public final q_2 scrollOffsetRef;

    public ScrollToTopClickListener(RecyclerView recyclerView, ListItemHolder listItemHolder, q_2 scrollOffset) {

        this.recyclerView = recyclerView;
        this.container = listItemHolder;
        this.scrollOffsetRef = scrollOffset;
    }
    @Override
    public final void onClick(View view) {
        int ignored = CircleSourceActivityV2.DEFAULT_INDEX;
        RecyclerView recyclerView = this.recyclerView;
        i_2.f(recyclerView, "$this_apply");
        ListItemHolder listItemHolder = this.container;
        i_2.f(listItemHolder, "$this_apply$1");
        q_2 scrollOffset = this.scrollOffsetRef;
        i_2.f(scrollOffset, "$currentScrollY");
        // The jump has no animation. The control is then set to GONE (8), so it takes no layout
        // space.
        recyclerView.scrollToPosition(0);
        listItemHolder.backToTop.setVisibility(8);
        // 重置记录的滚动距离
        scrollOffset.a = 0;
    }
}
