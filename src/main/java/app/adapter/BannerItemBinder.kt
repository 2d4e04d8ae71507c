/*
 * Binds a BannerInfo to an item view through the ItemActionHandler base. convert fills the title,
 * price and ratio text views and loads a resized cover image. Each view is looked up once per
 * holder and then reused from the holder's views cache.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xk.doutuan.R
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.source.model.BannerInfo
import binding.ItemActionHandler
import binding.ItemHolder
import solver.BeautyTiltListener

class BannerItemBinder(): ItemActionHandler<BannerInfo>() {
    override fun recycle() {

    }

    override fun convert(holder: ItemHolder, item: BannerInfo?) {
        val info = item
        val title = info?.title
        val tvTitle = findCachedView(holder, R.id.tv_title)
        if (tvTitle is TextView) {
            tvTitle.text = title
        }
        // A null item still yields text, because the string concatenation turns a missing
        // pricePoint into "null" after the prefix.
        val price = "售：¥" + info?.pricePoint
        val tvPrice = findCachedView(holder, R.id.tv_price)
        if (tvPrice is TextView) {
            tvPrice.text = price
        }
        // Calling toString on a null value gives "null", so a missing ratio shows as "null%".
        val ratio = info?.kolCosRatioPoint.toString() + "%"
        val tvRatio = findCachedView(holder, R.id.tv_ratio)
        if (tvRatio is TextView) {
            tvRatio.text = ratio
        }
        // The cover URL goes through BeautyTiltListener.process with a resize query and is loaded
        // with radius 2 on all corners.
        val ivCover = findCachedView(holder, R.id.iv_cover) as ImageView?
        ivCover?.load(
            BeautyTiltListener.process(
                info?.cover,
                "?x-oss-process=image/resize,w_240,m_lfit"
            ),
            2f,
            CjCornerType.ALL
        )
    }

    // 先从 holder 的缓存中取 View，没有时再查找并放入缓存
    private fun findCachedView(holder: ItemHolder, id: Int): View? {
        val views = holder.views
        var view = views.get(id)
        // findViewById runs only on a cache miss, and its result is stored so later binds of the
        // same holder skip the search.
        if (view == null) {
            view = holder.itemView.findViewById<View>(id)
            views.put(id, view)
        }
        return view
    }
}
