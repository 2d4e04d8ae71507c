/*
 * Builds one text tag per hot keyword by inflating the shared tag layout with the history view's
 * inflater. hotFlowLayout serves as parent for layout params only, without attaching. The list
 * passed in is also stored as HistoryView.hotWords, so displayed positions line up with click
 * lookups.
 */
package com.xk.doutuan.search.widget

import android.view.View
import android.widget.TextView
import com.cj.common.view.tag.CJTagAdapter
import com.cj.common.view.tag.FlowLayout
import com.xk.doutuan.R
import com.xk.doutuan.search.entity.KeywordsEntity

class HotWordAdapter(private val list: List<KeywordsEntity>, private val historyView: HistoryView) : CJTagAdapter<KeywordsEntity>(list) {
    override fun getView(layout: FlowLayout, i: Int): View {
        val historyView = historyView

        val textView: TextView =
            historyView.inflater!!.inflate(
                R.layout.item_tag_radio_button,
                historyView.hotFlowLayout,
                false
            ) as TextView

        textView.text = list[i].keywords

        return textView
    }

}
