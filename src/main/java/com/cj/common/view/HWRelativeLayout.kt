package com.cj.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.cj.common.R

class HWRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    // Width-to-height ratio: the first half of the digits is the width part, the second half the height part
    private var proportion: Int
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.hw_proportion)
        proportion  = array.getInt(R.styleable.hw_proportion_proportion,11)
        array.recycle()
    }
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent measures first so measuredWidth is set. Children are measured again below
        // against the derived height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val ratio = proportion
        val x = (ratio.toString().substring(0,ratio.toString().length/2)).toInt()
        val y = (ratio.toString().substring(ratio.toString().length/2)).toInt()
        // Both sizes are fixed with EXACTLY. For the default 11, the height equals the width. For
        // 169 and a width of 100, the height is 6900.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((y * width * 1.0 / x).toInt(), MeasureSpec.EXACTLY)
        )
    }
}
