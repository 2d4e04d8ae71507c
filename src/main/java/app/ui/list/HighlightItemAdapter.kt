/*
 * Binds each TextState row to its label, shows the delete button when the item is visible, and
 * gives the row at selectedPosition a rounded blue background. Because selectedPosition starts at
 * 0, the first row is highlighted initially.
 */
package app.ui.list

import com.xk.doutuan.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import player.model.TextState
import ui.status.ListFragmentAdapter

class HighlightItemAdapter : ListFragmentAdapter<TextState, BaseViewHolder>(R.layout.item_highlight) {
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: TextState) {
        holder.setText(R.id.mTagName, item.text)
        if (item.visible)
            holder.setVisible(R.id.mDelete, true)
        else
            holder.setVisible(R.id.mDelete, false)
        var needHightlight = holder.layoutPosition == selectedPosition
        if (needHightlight) {
            holder.itemView.setBackgroundResource(R.drawable.shape_radius_tr_tl_5_solid_538bf8)
        } else
            holder.itemView.setBackgroundResource(0)
    }
}
