/*
 * Lists text stickers by their content and marks the row at selectedPosition as selected through
 * the item view's selected state, which is reset on every bind for recycled rows.
 */
package app.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.source.model.StickerData
import ui.status.ListFragmentAdapter

class TextStickerBinder : ListFragmentAdapter<StickerData.TextSticker, BaseViewHolder>(R.layout.item_text) {
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: StickerData.TextSticker) {
        val userInfo = item
        holder.setText(R.id.tv_sample, userInfo.content)
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
    }
}
