/*
 * A vertical LinearLayout with a name TextView above a coloured indicator bar. setJTabInfo binds
 * the info and draws the unselected state. The tab layout's selection callback then switches the
 * text colour, size and weight, and shows or hides the indicator.
 */
package com.cj.common.view.cjtab.top

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cj.common.view.cjtab.common.IJTabLayout

/** One top tab: its name over an indicator bar; follows the layout's selection. */
class JTapTop(context: Context, divideEqually: Boolean = false) : LinearLayout(context),
    IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>> {

    var tabInfo: JTabTopInfo<*>? = null
    val nameView = TextView(context)
    val indicator: View = View(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 12dp in pixels. Example: at density 3, pad is 36, so the top padding is 18, the
        // indicator is 72 wide and its top margin is 12.
        val pad = (12 * resources.displayMetrics.density).toInt()
        // When tabs divide the width equally, the horizontal padding is dropped.
        setPadding(if (divideEqually) 0 else pad, pad / 2, if (divideEqually) 0 else pad, 0)
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        indicator.setBackgroundColor(Color.parseColor("#D87A10"))
        // The indicator starts 0 high and gets info.indicatorHeight, in pixels, in setJTabInfo.
        addView(indicator, LayoutParams(pad * 2, 0).apply { topMargin = pad / 3 })
    }

    fun setJTabInfo(info: JTabTopInfo<*>) {
        tabInfo = info
        nameView.text = info.name
        // Reassigning layoutParams requests a new layout with the new height.
        indicator.layoutParams = indicator.layoutParams.apply { height = info.indicatorHeight }
        show(false)
    }

    private fun show(selected: Boolean) {
        val info = tabInfo ?: return
        // Colours go through toString, so defaultColor and tintColor must print as a colour string
        // such as "#333333", or parseColor throws.
        nameView.setTextColor(Color.parseColor((if (selected) info.tintColor else info.defaultColor).toString()))
        nameView.textSize = if (selected) info.selectTextSize else info.textSize
        nameView.typeface = if (selected && info.selectBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // INVISIBLE rather than GONE keeps the bar's space, so the text does not shift when the
        // selection changes.
        indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    override fun onTabSelectedChange(index: Int, prevInfo: JTabTopInfo<*>?, nextInfo: JTabTopInfo<*>) {
        // Every tab is told of each change, but only the tab that was selected or becomes selected
        // restyles itself.
        if (prevInfo === tabInfo || nextInfo === tabInfo) show(nextInfo === tabInfo)
    }
}
