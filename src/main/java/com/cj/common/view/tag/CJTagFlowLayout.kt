/*
 * Rebuilds its children from an adapter. Each setAdapter call clears the existing views and adds
 * one view per item, and each click goes to whatever listener is set at that moment.
 */
package com.cj.common.view.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A [FlowLayout] filled from a [CJTagAdapter]; tag clicks go to [OnTagClickListener]. */
class CJTagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs) {
    private var adapter: CJTagAdapter<*>? = null
    private var onTagClickListener: OnTagClickListener? = null

    fun setAdapter(adapter: CJTagAdapter<*>) {
        this.adapter = adapter
        // Clearing first makes a second setAdapter call replace the tags rather than append to
        // them.
        removeAllViews()
        for (position in 0 until adapter.count) {
            val tag = adapter.getView(this, position)
            // The listener is read at click time, so setOnTagClickListener works before or after
            // setAdapter. The Boolean it returns is ignored.
            tag.setOnClickListener { onTagClickListener?.onTagClick(it, position, this) }
            addView(tag)
        }
    }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        onTagClickListener = listener
    }

    interface OnTagClickListener {
        fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean
    }
}
