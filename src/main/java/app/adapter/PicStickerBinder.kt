/*
 * Shows image stickers as a plain list, loading each sticker's paperAddress into the row's image
 * view through the common load extension.
 */
package app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.xk.doutuan.R
import com.xk.doutuan.source.model.StickerData
import ui.status.ListFragmentAdapter

class PicStickerBinder : ListFragmentAdapter<StickerData.PicSticker, BaseViewHolder>(R.layout.item_simple_img) {
    override fun convert(holder: BaseViewHolder, item: StickerData.PicSticker) {
        val sticker = item
        holder.getView<ImageView>(R.id.iv_img)
            .load(sticker.paperAddress)
    }
}
