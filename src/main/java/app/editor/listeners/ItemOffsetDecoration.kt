/*
 * Sets spacing for a grid whose first six positions sit in three columns and the rest in four.
 * Inner gaps are split between neighbours, and the outer edges get none.
 */
package app.editor.listeners

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cj.common.extention.getDp

class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // 前 6 项按三列排布，之后按四列排布
        if (position < 6) {
            outRect.top = getDp(13)
            outRect.bottom = getDp(2)
            // The column is position % 3. Each item gets 12dp of horizontal offset in total (0+12,
            // 6+6 or 12+0), which keeps the three cells equal in width.
            when (position % 3) {
                0 -> {
                    outRect.left = getDp(0)
                    outRect.right = getDp(12)
                }
                2 -> {
                    outRect.left = getDp(12)
                    outRect.right = getDp(0)
                }
                else -> {
                    outRect.left = getDp(6)
                    outRect.right = getDp(6)
                }
            }
        } else {
            // Positions 6 to 9 form the first four-column row, so they get the larger top gap
            // below the three-column block.
            if (position < 10) {
                outRect.top = getDp(26)
            } else {
                outRect.top = getDp(6)
            }
            // Columns are counted from position 6. For example, position 9 gives (9-6)%4 = 3, the
            // last column, with 8dp on the left and 0 on the right. Every cell gets 8dp in total.
            when ((position - 6) % 4) {
                0 -> {
                    outRect.left = getDp(0)
                    outRect.right = getDp(8)
                }
                3 -> {
                    outRect.left = getDp(8)
                    outRect.right = getDp(0)
                }
                else -> {
                    outRect.left = getDp(4)
                    outRect.right = getDp(4)
                }
            }
            outRect.bottom = getDp(6)
        }
    }
}
