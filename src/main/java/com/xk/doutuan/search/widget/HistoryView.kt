/*
 * Compound view that inflates a panel of history and hot words, wires the delete controls and both
 * tag layouts to listeners, and loads saved history once at construction. Two lists back the tag
 * layouts: history comes from KeywordCache and hotWords from setHotWords. The tag click listeners
 * index these same lists by position, so each list is assigned together with its adapter. Keyword
 * clicks go to an outer OnHistoryActionListener, which is set through setOnItemClickListener.
 */
package com.xk.doutuan.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cj.common.view.tag.CJTagAdapter
import com.cj.common.view.tag.CJTagFlowLayout
import com.cj.common.view.tag.FlowLayout
import com.xk.doutuan.R
import com.xk.doutuan.search.entity.KeywordsEntity
import app.dialog.DispatchClickListener
import java.util.Collections
import app.search2.KeywordCache
import listener.ButtonTouchListener

class HistoryView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Kept as a field because HotWordAdapter and the history adapter inflate tags with it after
     * construction.
     */
    var inflater: LayoutInflater?= null
    /**
     * Exactly the list the hot adapter displays, so a tapped position maps to the same entry.
     */
    internal var hotWords: List<KeywordsEntity>? = null
    var hotFlowLayout: CJTagFlowLayout?= null
    private var historyFlowLayout: CJTagFlowLayout?= null
    var layoutHistory: ConstraintLayout?= null
    var layoutHot: ConstraintLayout?= null
    var tvEmptyTips: TextView?= null
    var tv_history_delete: TextView?= null
    /**
     * Null when KeywordCache returns nothing; refreshHistory reloads it.
     */
    var history: ArrayList<KeywordsEntity>?= null
    internal var listener: OnHistoryActionListener? = null

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater!!.inflate(R.layout.view_history, null)
        hotFlowLayout = view.findViewById(R.id.tag_flow)
        historyFlowLayout = view.findViewById(R.id.flow_layout_history)
        layoutHistory = view.findViewById(R.id.layout_history)
        tvEmptyTips = view.findViewById(R.id.tv_empty_tips)
        tv_history_delete = view.findViewById(R.id.tv_history_delete)
        layoutHot = view.findViewById(R.id.layout_hot)


        view.findViewById<View>(R.id.iv_history_delete).setOnClickListener(
                ButtonTouchListener(
                 this,
                 0
             )
        )

        tv_history_delete?.setOnClickListener(DispatchClickListener(this, 26))

        hotFlowLayout?.setOnTagClickListener(HotTagClickListener(this))
        historyFlowLayout?.setOnTagClickListener(HistoryTagClickListener(this))

        // Runs before addView, so the first history state is filled while the panel is still
        // detached.
        refreshHistory()

        addView(view)
    }

    fun setHotWords(hotWords: MutableList<KeywordsEntity>?) {
        // Null or empty input hides the hot section and leaves the previous adapter and hotWords
        // in place.
        if (null == hotWords || hotWords.size == 0 && layoutHot != null) {
            layoutHot!!.setVisibility(View.GONE)
        }

        if (null != hotWords && hotWords.size > 0) {
            layoutHot!!.setVisibility(View.VISIBLE)

            // Shuffles the caller's list in place, so each call shows a random order.
            Collections.shuffle(hotWords)

            // Show at most ten hot words
            val shownWords = if (hotWords.size <= 10) {
                hotWords
            }
            else {
                // With more than ten words, copies the first ten of the shuffled list, so 25 words
                // give a new list of 10 random ones.
                hotWords.subList(DEFAULT_INDEX, 10).toMutableList()
            }
            this.hotWords = shownWords


            hotFlowLayout!!.setAdapter(
                HotWordAdapter(
                    shownWords,
                    historyView = this
                )
            )
        }
    }


    /**
     * 刷新历史记录列表
     */
    fun refreshHistory() {
        history = KeywordCache.loadKeywords()
        // Only null counts as no history; an empty list still shows the tag layout and the delete
        // label.
        if (history == null) {
            tv_history_delete!!.setVisibility(View.GONE)
            historyFlowLayout!!.setVisibility(View.GONE)
            tvEmptyTips!!.setVisibility(View.VISIBLE)
        } else {
            tv_history_delete!!.setVisibility(View.VISIBLE)
            historyFlowLayout!!.setVisibility(View.VISIBLE)
            tvEmptyTips!!.setVisibility(View.GONE)
            historyFlowLayout!!.setAdapter(object :
                CJTagAdapter<KeywordsEntity?>(history) {
                override fun getView(flowLayout: FlowLayout, i: Int): View {
                    return (inflater!!.inflate(
                        R.layout.item_tag_radio_button, hotFlowLayout, false) as TextView).apply {
                        setText(history!![i].keywords)
                    }
                }
            })
        }
    }


    fun setOnItemClickListener(listener: OnHistoryActionListener?) {
        // Both tag click listeners read this field; while it is null, tag taps do nothing.
        this.listener = listener
    }

    interface OnHistoryActionListener {
        fun onClearHistory()
        fun onKeywordClick(keyword: String?)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
