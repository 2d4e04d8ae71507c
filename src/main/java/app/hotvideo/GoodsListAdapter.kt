/*
 * Binds goods entries to rows of the hot video goods list. Each row loads a center-cropped cover
 * with rounded corners and fills in the title, price, commission and commission ratio. One custom
 * font, read from assets once per adapter instance, is shared by the price-related labels.
 */
package app.hotvideo

import ui.status.ListFragmentAdapter
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.image.ImageLoader
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import transformation.CornerTransform

/**
 * 热门视频商品列表adapter
 */
class GoodsListAdapter : ListFragmentAdapter<Any?, BaseViewHolder>(R.layout.item_hot_video_goods_list) {
    /**
     * Created once when the adapter is built and reused for every bound row, so binding never
     * reloads the font file.
     */
    val typeface: Typeface =
        Typeface.createFromAsset(App.getContext().assets, "Alibaba-PuHuiTi-Medium.ttf")

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Items are typed Any?, so this cast throws if anything other than a GoodsDetailInfo is
        // bound.
        item as GoodsDetailInfo
        // The safe calls skip the whole load chain if ImageLoader.with returns null.
        ImageLoader.with(context)?.placeholder(R.mipmap.goods_placeholder)
            ?.error(R.mipmap.default_cover)
            ?.load(item.cover)
            ?.transforms(CenterCrop(), CornerTransform(6, CornerTransform.CornerType.ALL))
            ?.into(holder.getView<ImageView>(R.id.iv_goods_cover))
        holder.setText(com.bytedance.sdk.open.aweme.R.id.tv_title, item.title)
        holder.setText(R.id.tv_goods_price, item.price)
        holder.setText(R.id.tv_goods_comm, "¥" + item.kolCosFee)
        // A ratio of 15 is shown as "15%".
        holder.setText(R.id.tv_goods_comm_ratio, "${item.kolCosRatio}%")
        // The old price label gets the shared font here, but its text is not set.
        val tvs = listOf(
            holder.getView<TextView>(R.id.tv_goods_comm_ratio),
            holder.getView<TextView>(R.id.tv_goods_comm),
            holder.getView<TextView>(R.id.tv_goods_price),
            holder.getView<TextView>(R.id.tv_old_goods_price)
        )
        for (tv in tvs) {
            tv.typeface = typeface
        }
    }
}
