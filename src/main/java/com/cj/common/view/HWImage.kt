/*
 * Image view whose height follows its measured width: the proportion attribute, read once at
 * construction, is split into width and height digits that onMeasure applies.
 */
package com.cj.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cj.common.R

class HWImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    // Width-to-height ratio: the first half of the digits is the width part, the second half the height part
    private var proportion: Int
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.hw_proportion)
        // The default 11 splits into 1 and 1, giving a square view.
        proportion  = array.getInt(R.styleable.hw_proportion_proportion,11)
        array.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val ratio = proportion
        // For 43, x is 4 and y is 3, so a 400-pixel width yields a height of 300.
        val x = (ratio.toString().substring(0,ratio.toString().length/2)).toInt()
        val y = (ratio.toString().substring(ratio.toString().length/2)).toInt()
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((y * width * 1.0 / x).toInt(), MeasureSpec.EXACTLY)
        )
    }
}
