/*
 * Spaces a staggered grid. Each item gets 10dp below it. Only adapter positions 0 and 1 also get
 * 10dp above. Each item also gets 3dp on one side, chosen by its span.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cj.common.extention.dp

class GridSpacingItemDecoration() : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos =
            (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = 10.dp
        if (position == 0 || position == 1) {
            outRect.top = 10.dp
        }else{
            outRect.top = 0
        }
        // Even spans pad on the right and odd spans on the left, so two columns end up 6dp apart.
        if (pos % 2 == 0) {
            outRect.right = 3.dp

        } else {
            outRect.left = 3.dp
        }


    }


}
