/*
 * Shows color swatches by recoloring the layers of each row's LayerDrawable. The content layer
 * gets the sticker's rgb, and the border layer gets a 2dp stroke that is pink only on the row at
 * selectedPosition.
 */
package app.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.cj.common.extention.getDp
import com.xk.doutuan.source.model.StickerData
import ui.status.ListFragmentAdapter

class ColorStickerBinder : ListFragmentAdapter<StickerData.ColorData, BaseViewHolder>(R.layout.item_color) {
    /**
     * This is compared with layoutPosition, so the first row starts highlighted.
     */
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: StickerData.ColorData) {
        val colorSticker = item
        holder.setText(R.id.tv_color, colorSticker.name)

        val  drawable =
            holder.getView<ImageView>(R.id.iv_color_bg).getDrawable() as LayerDrawable
        val content = drawable.findDrawableByLayerId(R.id.content) as GradientDrawable
        val border = drawable.findDrawableByLayerId(R.id.border) as GradientDrawable


        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        content.setColor(Color.parseColor(colorSticker.rgb))

        //设置了drawable选中未选中背景
        if (holder.layoutPosition == selectedPosition)
            // Both branches keep a 2dp width, so selection changes only the stroke color and not
            // the swatch size.
            border.setStroke(getDp(2), Color.parseColor("#F62056"))
        else
            border.setStroke(getDp(2), Color.TRANSPARENT)
    }
}
