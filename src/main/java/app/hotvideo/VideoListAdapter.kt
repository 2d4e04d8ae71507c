package app.hotvideo

import ui.status.ListFragmentAdapter
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cj.common.extention.dp
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.home.entity.VideoInfo

/**
 * 视频列表适配器
 */
internal class VideoListAdapter : ListFragmentAdapter<Any?, BaseViewHolder>(R.layout.item_slv_frame_big) {
    /**
     * This is the item width in pixels, set by the owner. While it is 0, the cover height is not
     * preset and comes from the loaded bitmap instead.
     */
    var itemWidth = 0

    /**
     * The font is read from assets once per adapter instance, not on every bind.
     */
    val typeface: Typeface =
        Typeface.createFromAsset(App.getContext().assets, "Alibaba-PuHuiTi-Medium.ttf")
    override fun convert(holder: BaseViewHolder, item: Any?) {
        item as VideoInfo
        // The address must be non-null. The query requests a still JPG frame rather than the video
        // itself.
        val address = item.address!! + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast"
        val coverView = holder.getView<ImageView>(R.id.iv_cover)
        var videoWidth = 0
        var videoHeight = 0
        // A width or height that fails to parse is logged and left at 0, so VideoCoverTarget sizes
        // the view from the bitmap.
        try {
            if (item.width != null) {
                videoWidth = item.width!!.toInt()
            }
            if (item.height != null) {
                videoHeight = item.height!!.toInt()
            }
            // The height is set before the image loads, so the cell already has the video's aspect
            // ratio. For example, itemWidth 360 with a 720x1280 video gives a height of 640.
            if (videoWidth != 0 && videoHeight != 0 && itemWidth != 0) {
                val params = coverView.layoutParams
                val scale = (0.2 * itemWidth) / (videoWidth.toFloat() * 0.2)
                params.height = (videoHeight * scale).toInt()
                coverView.layoutParams = params
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        val request = Glide.with(context)
            .asBitmap()
            .placeholder(R.mipmap.default_cover)
            .load(address)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(8.dp)))

        // The parsed size tells the target whether it still has to size the view from the bitmap.
        request.into(VideoCoverTarget(coverView, videoWidth, videoHeight))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time,item.time)
        holder.setText(R.id.tv_time,item.time)
        // 处理商品信息视图
        processGoodsInfoViews(holder, item)
    }

    /**
     * 商品信息视图处理
     */
    private fun processGoodsInfoViews(holder: BaseViewHolder, item: VideoInfo) {
        val products = item.productList
        // Views are recycled, so every branch sets visibility both ways. A missing or empty list
        // hides the whole product row.
        if (products == null || products.isEmpty()) {
            holder.setGone(R.id.ll_product_info, true)
            return
        } else {
            holder.setGone(R.id.ll_product_info, false)
        }
        val ivCover = holder.getView<ImageView>(R.id.iv_product_cover)
        // The first cover is loaded whenever the list is non-empty.
        ivCover.load(
            products[0].cover, 6F,
            CjCornerType.ALL
        )
        // A single product shows its title and fee. Several products show two covers and the count
        // instead.
        if (products.size == 1) {
            holder.setGone(R.id.iv_product_cover2, true)
            holder.setGone(R.id.product_num, true)
            holder.setGone(R.id.ll_product_num, true)
            holder.setGone(R.id.tv_product_title, false)
            holder.setGone(R.id.tv_comm, false)
            holder.setGone(R.id.tv_comm_num, false)
            // 显示商品标题信息
            holder.setText(R.id.tv_product_title, products[0].title)
            // 处理佣金信息显示
            holder.setText(R.id.tv_comm, "¥" + products[0].kolCosFee)
            val tv = holder.getView<TextView>(R.id.tv_comm)
            tv.typeface = typeface
        } else {
            holder.setGone(R.id.iv_product_cover2, false)
            holder.setGone(R.id.product_num, false)
            holder.setGone(R.id.ll_product_num, false)
            holder.setGone(R.id.tv_product_title, true)
            holder.setGone(R.id.tv_comm, true)
            holder.setGone(R.id.tv_comm_num, true)

            // The list has at least two items here, so index 1 exists.
            val tv =  holder.getView<ImageView>(R.id.iv_product_cover2)
            tv.load(
                products[1].cover, 6F,
                CjCornerType.ALL
            )
            // 显示商品数量
            holder.setText(
                R.id.tv_product_nums,
                products.size.toString()
            )
        }
    }
}
