/*
 * Sets the bold default typeface in init, after the superclass has applied any XML style, so this
 * overrides it. A later setTypeface call replaces it.
 */
package com.cj.common.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView always drawn in bold. */
class CJBoldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.DEFAULT_BOLD
    }
}
