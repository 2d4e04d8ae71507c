/*
 * Binds each TextRange row to a label, an image and a badge, with the look depending on whether
 * the row is at selectedPosition. The start and end fields hold drawable resource ids.
 */
package app.ui.list

import com.xk.doutuan.R
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import player.model.TextRange
import ui.status.ListFragmentAdapter

class ColorImageAdapter : ListFragmentAdapter<TextRange, BaseViewHolder>(R.layout.item_color_image) {
    /**
     * Starts at -1, which matches no row position, so every row starts unselected.
     */
    var selectedPosition = -1
    override fun convert(holder: BaseViewHolder, item: TextRange) {
        holder.getView<TextView>(R.id.mText).text = item.text
        if (holder.layoutPosition == selectedPosition) {
            // A selected row shows the end image and a pink label, and the others show the start
            // image and a grey label.
            holder.getView<ImageView>(R.id.mImg).setImageResource(item.end)
            holder.getView<TextView>(R.id.mText).setTextColor(Color.parseColor("#F62056"))
        } else {
            holder.getView<ImageView>(R.id.mImg).setImageResource(item.start)
            holder.getView<TextView>(R.id.mText).setTextColor(Color.parseColor("#D3D3D3"))
        }
        // The mNew badge shows only for highlighted items.
        holder.getView<View>(R.id.mNew).visibility = if (item.highlighted) View.VISIBLE else View.GONE
    }
}
