/*
 * A FrameLayout that switches between its own children and a full-size status TextView it adds
 * itself. The content state shows every other child. The empty and error states show only the
 * text, each with its fixed message.
 */
package com.drareto.commonbusiness.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/** Shows its content, or in its place a line of text for the empty and error states. */
class MultipleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val statusText = TextView(context).apply { gravity = Gravity.CENTER }

    fun showContent() = show(null)

    fun showEmpty() = show("暂无数据")

    fun showError() = show("加载失败，请稍后重试")

    private fun show(text: String?) {
        // The status view is added on first use, so the XML children keep their order and it joins
        // last, drawn on top.
        if (statusText.parent == null) addView(statusText, LayoutParams(-1, -1))
        statusText.text = text
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // A child is visible exactly when its being the status view matches there being text.
            // Null text shows the content and hides the status view; non-null text does the
            // reverse.
            child.visibility = if ((child == statusText) == (text != null)) View.VISIBLE else View.GONE
        }
    }
}
