/*
 * Positions 0 to 5 take four spans each; position 6 onward takes three.
 */
package com.xk.doutuan.mill

import androidx.recyclerview.widget.GridLayoutManager

class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position < 6) {
            4
        } else 3
    }
}
