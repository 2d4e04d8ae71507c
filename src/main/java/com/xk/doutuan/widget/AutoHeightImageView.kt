/*
 * Image view whose height follows its measured width multiplied by the drawable's height-to-width
 * ratio, so the image keeps its proportions at any width.
 */
package com.xk.doutuan.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AutoHeightImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null && drawable.minimumWidth > 0) {
            // Example: a 200×100 drawable gives a scale of 0.5, so a 600 px width yields an exact
            // height of 300 px. The minimumWidth > 0 check above prevents division by zero.
            val scale = drawable.minimumHeight.toFloat() / drawable.minimumWidth
            val heightSize = (MeasureSpec.getSize(widthMeasureSpec) * scale).toInt()
            val finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec)
        } else {
            // Without a drawable of known width, normal measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
