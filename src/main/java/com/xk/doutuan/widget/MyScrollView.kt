/*
 * Nested scroll view that reports each vertical scroll offset to at most one listener, after the
 * superclass has handled the scroll change.
 */
package com.xk.doutuan.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class MyScrollView : NestedScrollView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    private var scrollListener: OnScrollListener? = null

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only t, the new vertical offset, is passed on; horizontal offsets are dropped.
        scrollListener?.onScroll(t)
    }

    fun getOnScrollListener(): OnScrollListener? {
        return scrollListener
    }

    /**
     * 设置滚动接口
     *
     * @param listener
     */
    fun setOnScrollListener(listener: OnScrollListener?) {
        // Replaces any earlier listener; passing null stops the reports.
        this.scrollListener = listener
    }

    /**
     * 滚动接口
     */
    fun interface OnScrollListener {
        fun onScroll(scrollY: Int)
    }
}
