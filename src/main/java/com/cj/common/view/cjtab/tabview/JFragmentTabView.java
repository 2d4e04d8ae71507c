package com.cj.common.view.cjtab.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the page of the selected bottom tab; pages come from a {@link JTabViewAdapter}. */
public class JFragmentTabView extends FrameLayout {
    private JTabViewAdapter mAdapter;
    private int currentPosition;

    public JFragmentTabView(Context context) {
        super(context);
    }

    public JFragmentTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JTabViewAdapter getMAdapter() {
        return mAdapter;
    }

    public void setMAdapter(JTabViewAdapter adapter) {
        this.mAdapter = adapter;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Shows the page at position; an out-of-range position is ignored. */
    public void setCurrentPosition(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) return;
        currentPosition = position;
        mAdapter.instantiateItem(this, position);
    }
}
