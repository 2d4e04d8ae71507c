/*
 * Handles a tap on a history tag. When the view has an action listener, it passes the keyword at
 * the tapped position in history to that listener and collapses the history block through
 * SearchViewHelper. The position indexes the list last loaded by refreshHistory. It always returns
 * false.
 */
package com.xk.doutuan.search.widget

import android.view.View
import com.cj.common.view.tag.CJTagFlowLayout
import com.cj.common.view.tag.FlowLayout
import searchhelper.SearchViewHelper

class HistoryTagClickListener(private val view: HistoryView) : CJTagFlowLayout.OnTagClickListener {


    override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
        val hotTagFlowLayout = this.view
        if (hotTagFlowLayout.listener != null) {
            hotTagFlowLayout.listener?.onKeywordClick(hotTagFlowLayout.history!![position].keywords)
            SearchViewHelper.collapse(
                hotTagFlowLayout.context,
                hotTagFlowLayout.layoutHistory
            )
        }

        return false
    }

}
