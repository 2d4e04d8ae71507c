/*
 * Gives the three columns of a grid horizontal offsets keyed on child position, with no offset on
 * the outer edges and 6dp plus 3dp between neighbouring columns; top and bottom stay zero.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cj.common.extention.getDp

/**
 * RecyclerView三列item间距设置
 */
class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position 4 gives 4 % 3 = 1, so it takes the middle column's 3dp-each-side offsets.
        when (parent.getChildLayoutPosition(view) % 3) {
            0 -> outRect.set(0.getDp(), 0, 6.getDp(), 0)
            1 -> outRect.set(3.getDp(), 0, 3.getDp(), 0)
            2 -> outRect.set(6.getDp(), 0, 0.getDp(), 0)
        }
    }
}
