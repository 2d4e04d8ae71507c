/*
 * Binds each LutData row of the filter list. The "none" item shows a local placeholder with
 * top-rounded corners, while other items show their cover image. Every row shows its title. A
 * palette colour strip appears on every row except "none". A frame appears only on the row at
 * selectedPosition, and a marker appears when listSelect holds an entry with the same id.
 */
package app.drama

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.getDp
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.opensource.svgaplayer.SVGAImageView
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.entity.LutData
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import ui.status.ListFragmentAdapter

/**
 * 功能描述：LUT滤镜相应Adapter
 */
public class LutAdapter(@JvmField public val listSelect:java.util.ArrayList<LutData>) : ListFragmentAdapter<LutData, BaseViewHolder>(R.layout.item_lut_filters_list){

    /**
     * Layout position of the highlighted row, 0 by default; it is read only in convert, so a
     * change shows only on rows bound afterwards.
     */
    @JvmField
    var selectedPosition:Int = 0

    override fun convert(holder: BaseViewHolder, item: LutData) {
        val data = item as LutData
        //加载特效缩略图
        if(data.id == "none"){
            Glide.with(context).load(R.drawable.none).apply(
                RequestOptions.bitmapTransform(
                    GranularRoundedCorners(getDp(2).toFloat(), getDp(2).toFloat(), 0f, 0f)
                )
            ).into(holder.getView<ImageView>(R.id.image_lut_filter))
        }else{
            holder.getView<ImageView>(R.id.image_lut_filter).load(data.cover, 2f, CjCornerType.TOP)
        }

        holder.getView<TextView>(R.id.tv_lut_filter_name).text = data.title
        val viewColor = holder.getView<View>(R.id.filter_color_view)
        if(data.id == "none"){
            //无滤镜的选择
            viewColor.visibility = View.GONE
        }else{
            viewColor.visibility = View.VISIBLE
            // Position minus one, so with "none" first the first real filter gets colour 0; e.g.
            // position 7 gives 6 % 6 = 0. Negative results, from position 0 or an unbound -1, are
            // clamped to 0.
            val colorIndex = ((holder.layoutPosition-1) % EffectAssets.COLORS.size).let { if(it < 0) 0 else it }
            viewColor.setBackgroundColor(Color.parseColor(EffectAssets.COLORS[colorIndex]))
        }
        val view = holder.getView<View>(R.id.filter_rect_view)
        val iv = holder.getView<SVGAImageView>(R.id.iv_svga)
        if((holder.layoutPosition == selectedPosition)){
            view.visibility = View.VISIBLE
        }else{
            view.visibility = View.GONE
        }

        holder.setVisible(R.id.iv_lut_filter_down,false)
        // return@forEach only moves on to the next entry, so the whole list is always scanned, and
        // any matching id shows the marker.
        listSelect.forEach {
            if(it.id == data.id){
                holder.setVisible(R.id.iv_lut_filter_down,true)
                return@forEach
            }
        }
    }
}
