/*
 * Binds hot-goods rows: cover, title, price, commission rate and fee, plus an award tag. Each item
 * is cast to HotGoods, so any other type in the list throws ClassCastException.
 */
package app.goods.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.goods.entity.HotGoods
import ui.status.ListFragmentAdapter

/**
 * 热门商品浏览适配器
 */
class HotGoodsAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.goods_recycler_item_goods) {

    //价格类文字使用的 Alibaba-PuHuiTi 字体
    val typeface = Typeface.createFromAsset(
        App.AppContextHolder.getAppContext().getAssets(),
        "Alibaba-PuHuiTi-Medium.ttf"
    )
    override fun convert(holder: BaseViewHolder, item: Any) {
        var goods = item as HotGoods

        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        ivCover.load(goods.cover, 6f, CjCornerType.ALL)

        holder.setText(com.bytedance.sdk.open.aweme.R.id.tv_title, goods.title)

        // Price and fee get a ¥ prefix and the shared typeface, which is created once per adapter
        // instance, not per row.
        holder.setText(R.id.tv_price, "¥" + goods.price)
        holder.getView<TextView>(R.id.tv_price).setTypeface(typeface)

        // The rate is shown as stored with % appended, e.g. a ratio of 20 shows 20%.
        holder.setText(R.id.tv_rate, "${goods.kolCosRatio}%")
        holder.getView<TextView>(R.id.tv_rate).setTypeface(typeface)

        holder.setText(R.id.tv_money, "¥" + goods.kolCosFee)
        holder.getView<TextView>(R.id.tv_money).setTypeface(typeface)


        //奖励标记
        holder.getView<View>(R.id.tv_hot_tag).visibility =
            if (goods.isAward == "1") View.VISIBLE else View.GONE

    }
}
