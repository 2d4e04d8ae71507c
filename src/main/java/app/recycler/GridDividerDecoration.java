/*
 * Adds spacing and colored dividers between the items of a grid-style RecyclerView. getItemOffsets
 * reserves space from a DividerStyle: column spacing split across the span, row spacing below each
 * item, an optional top offset for the first row, and optionally no spacing below the last row.
 * onDraw then paints rowPaint into the band below each child, and columnPaint to the left of every
 * child outside the first column. The paints take their colors once, in the constructor, so later
 * color changes on the style are not picked up.
 */
package app.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cj.common.log.CJLog;

public final class GridDividerDecoration extends RecyclerView.ItemDecoration {
    public DividerStyle options;
    public Paint columnPaint;
    public Paint rowPaint;
    public GridDividerDecoration(DividerStyle options) {
        this.options = options;
        columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        columnPaint.setStyle(Paint.Style.FILL);
        columnPaint.setColor(options.columnColor);

        rowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rowPaint.setStyle(Paint.Style.FILL);
        rowPaint.setColor(options.rowColor);
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int mSpanCount = -1;

        if (parent.getLayoutManager() instanceof GridLayoutManager){
            mSpanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager){
            mSpanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        int itemCount = parent.getAdapter().getItemCount();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        int position = params.getViewLayoutPosition();

        if (options.firstRowEnabled && position == -1) {
            outRect.set(0, 0, 0, options.rowHeight);
        }

        if (position <0){
            return;
        }

        //item column
        int column = position % mSpanCount;

        // spread the column spacing evenly over the columns
        int left = column * options.columnWidth / mSpanCount;

        // With columnWidth 30 and span 3, the three columns get left/right of 0/20, 10/10 and
        // 20/0, so every item gives up 20 and each gap between neighbours totals 30.
        int right = options.columnWidth - (column + 1) * options.columnWidth / mSpanCount;

        boolean isLastRow = false;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Positions at or past the start of the final row count as the last row; with
            // 10 items and span 3, only position 9 does.
            isLastRow = position >= (itemCount - 1) / mSpanCount * mSpanCount;
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) parent.getLayoutManager());

            if (staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                // Vertical staggered grids use itemCount minus itemCount % span: with 10 items and
                // span 3 that is 9, and with 9 items it is also 9, so no position reaches it.
                isLastRow = position >= itemCount - itemCount % mSpanCount;
            } else {
                // Horizontally, the last position of each span group counts as the last row, such
                // as 2, 5 and 8 with span 3.
                isLastRow = (position + 1) % mSpanCount == 0;
            }

        }


        // Without keepLastRowSpacing the last row gets no bottom spacing, so nothing extends past
        // the final items.
        int bottom = (isLastRow && !options.keepLastRowSpacing) ? 0 : options.rowHeight;

        int top = 0;

        // The top offset applies only when firstRowEnabled is set and isFirstRow matches, so the
        // other rows start flush.
        if (isFirstRow(parent, position, mSpanCount, itemCount) && options.firstRowEnabled) {
            CJLog.Companion.e("isFirstRaw:" ,  position, isFirstRow(parent, position, mSpanCount, itemCount));
            top = options.firstRowOffset;
        }
        CJLog.Companion.e("top:" + top);
        outRect.set(left, top, right, bottom);
    }

    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();

        // row divider below each child
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            int itemViewType = holder.getItemViewType();
            // Items of view type 1 get no row divider unless firstRowEnabled is set.
            if (itemViewType == 1 && !options.firstRowEnabled) continue;

            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - param.leftMargin;
            final int right = child.getRight() + param.rightMargin;
            final int bottom = child.getBottom() + param.bottomMargin;

            // The divider fills the rowHeight band that getItemOffsets reserved below the child,
            // with the margins widening it to the child's full width.
            c.drawRect(left, bottom, right, bottom + options.rowHeight, rowPaint);
        }

        childCount = parent.getChildCount();

        int spanCount = -1;
        if (parent.getLayoutManager() instanceof GridLayoutManager){
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager){
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        // column divider to the left of each child outside the first column
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            final int itemIndex = parent.getChildAdapterPosition(child);
            // First-column children have no spacing on their left, so they get no column divider;
            // with span 3, adapter position 3 is skipped.
            if (itemIndex % spanCount == 0) continue;

            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) child.getLayoutParams();


            final int top = child.getTop() - param.topMargin;

            final int bottom = child.getBottom() + param.bottomMargin + options.rowHeight;
            final int left = child.getLeft() - param.leftMargin;

            c.drawRect(left - options.columnWidth, top, left, bottom, columnPaint);
        }
    }

    /**
     * Holder for divider sizes, colors and flags; the constructor sets none, so the numbers start
     * at zero and both flags start false until callers assign them.
     */
    public static final class DividerStyle{
        public int firstRowOffset;
        public int rowHeight;
        public int rowColor;
        public int columnWidth;
        public int columnColor;
        public boolean keepLastRowSpacing = false;
        public boolean firstRowEnabled = false;

        public DividerStyle(Context ctx){
        }
    }

    /**
     * Grid and vertical staggered layouts treat positions below spanCount as the first row, while
     * horizontal staggered layouts treat multiples of spanCount, such as 0, 3 and 6 with span 3,
     * as the first row. Any other manager gets false.
     */
    public static boolean isFirstRow(RecyclerView parent, int position, int spanCount, int childCount) {

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (position < spanCount) {
                return true;
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (position < spanCount) {
                    return true;
                }
            } else {
                if (position % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
