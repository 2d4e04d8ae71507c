/*
 * Handles a tap on a hot-word tag. With an action listener set, it forwards the keyword at the
 * tapped position in the view's displayed hotWords list and collapses the hot section through
 * SearchViewHelper. Without a listener the tap is ignored, and it always returns false.
 */
package com.xk.doutuan.search.widget

import android.view.View
import com.cj.common.view.tag.CJTagFlowLayout
import com.cj.common.view.tag.FlowLayout
import searchhelper.SearchViewHelper

class HotTagClickListener(private val view: HistoryView) : CJTagFlowLayout.OnTagClickListener {

    override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
        val hotTagFlowLayout = this.view
        if (hotTagFlowLayout.listener != null) {
            hotTagFlowLayout.listener?.onKeywordClick(hotTagFlowLayout.hotWords!![position].keywords)
            SearchViewHelper.collapse(
                hotTagFlowLayout.context,
                hotTagFlowLayout.layoutHot
            )
        }

        return false
    }
}
