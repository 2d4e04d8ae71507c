/*
 * Adds coloured spacing between RecyclerView items and paints it. getItemOffsets works out each
 * item's gap from its adapter position: a head gap for the first item, a foot gap for the last
 * item, and a fixed gap between the others, along the list direction set by orientation. onDraw
 * calls getItemOffsets again for each visible child and fills those gaps in divideColor, so the
 * space laid out and the space painted come from one rule.
 */
package com.cj.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List spacing in one colour: verticalItemOffsets below each item but the last, horizontalItemOffsets
 * right of each item but the last; a head/foot gap before the first / after the last item, along the
 * list (HORIZONTAL dividers = a vertical list, the default; VERTICAL dividers = a horizontal list).
 */
public class CJDecoration extends RecyclerView.ItemDecoration {
    /**
     * The default HORIZONTAL gives gaps above and below items, as for a vertical list. Only
     * VERTICAL switches to left and right gaps.
     */
    private int orientation = RecyclerView.HORIZONTAL;
    /**
     * An ARGB colour. The default 0 is fully transparent, so gaps stay invisible until a colour is
     * set.
     */
    private int divideColor;
    private int verticalItemOffsets;
    private int horizontalItemOffsets;
    private boolean hasHead;
    private boolean hasFoot;
    private int headDivideHeight;
    private int footDivideHeight;
    private final Paint paint = new Paint();

    /**
     * The context is not used; every setting comes through the setters.
     */
    public CJDecoration(Context context) {
    }

    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public int getDivideColor() { return divideColor; }
    public void setDivideColor(int divideColor) { this.divideColor = divideColor; }
    public int getVerticalItemOffsets() { return verticalItemOffsets; }
    public void setVerticalItemOffsets(int offsets) { this.verticalItemOffsets = offsets; }
    public int getHorizontalItemOffsets() { return horizontalItemOffsets; }
    public void setHorizontalItemOffsets(int offsets) { this.horizontalItemOffsets = offsets; }
    public boolean getHasHead() { return hasHead; }
    public void setHasHead(boolean hasHead) { this.hasHead = hasHead; }
    public boolean getHasFoot() { return hasFoot; }
    public void setHasFoot(boolean hasFoot) { this.hasFoot = hasFoot; }
    public int getHeadDivideHeight() { return headDivideHeight; }
    public void setHeadDivideHeight(int height) { this.headDivideHeight = height; }
    public int getFootDivideHeight() { return footDivideHeight; }
    public void setFootDivideHeight(int height) { this.footDivideHeight = height; }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        // With no adapter, no item counts as last, so every item gets the between-item gap and
        // none gets the foot.
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        // Example for a vertical list of 3 items with a head gap of 20, a foot gap of 30 and a
        // vertical gap of 10: item 0 gets top 20 and bottom 10, item 1 gets bottom 10, and item 2
        // gets bottom 30. A single item gets both the head and the foot.
        int head = hasHead && position == 0 ? headDivideHeight : 0;
        int foot = hasFoot && last ? footDivideHeight : 0;
        if (orientation == RecyclerView.VERTICAL) {
            // Horizontal list: the head gap goes left of the first item. The right side gets the
            // foot gap on the last item and horizontalItemOffsets on all others.
            outRect.set(head, 0, last ? foot : horizontalItemOffsets, 0);
        } else {
            // Vertical list: the head gap goes above the first item. The last item gets the foot
            // gap below it instead of verticalItemOffsets, which is 0 when hasFoot is false.
            outRect.set(0, head, 0, last ? foot : verticalItemOffsets);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // ItemDecoration.onDraw runs before the children draw, so these rectangles fill the gaps
        // rather than cover the items.
        paint.setColor(divideColor);
        Rect gap = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each side with a positive gap gets a rectangle of that thickness along the child's
            // matching edge, as long as the child's side.
            getItemOffsets(gap, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (gap.left > 0) c.drawRect(l - gap.left, t, l, b, paint);
            if (gap.right > 0) c.drawRect(r, t, r + gap.right, b, paint);
            if (gap.top > 0) c.drawRect(l, t - gap.top, r, t, paint);
            if (gap.bottom > 0) c.drawRect(l, b, r, b + gap.bottom, paint);
        }
    }
}
