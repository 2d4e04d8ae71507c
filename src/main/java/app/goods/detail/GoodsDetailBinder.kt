/*
 * Fills the goods detail screen from a loaded GoodsDetailInfo; a null value leaves the screen
 * untouched. It stores the product id on the activity and writes the price in two font sizes along
 * with the other text fields. It then sets up the image banner and its page indicator, the
 * horizontal short-video list backed by progressHelper and the vertical module list backed by
 * moduleAdapter. Clicks on the action button and on both lists go to listener objects that receive
 * the activity, and loadProductDetail is called last.
 */
package app.goods.detail

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import com.cj.common.extention.load
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import com.xk.doutuan.home.entity.BannerInfo
import com.xk.doutuan.source.model.UrlInfo
import app.callbacks.ClickCallback
import app.callbacks.MultiActionListener
import app.callbacks.MultiEventListener
import app.click2.MultiClickListener
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GoodsDetailBinder(private val activity: GoodsDetailActivity): Function1<GoodsDetailInfo?, Unit> {
    override fun invoke(info: GoodsDetailInfo?) {
        info?.let { d->
            activity.productId = d.productId
            // The leading "¥" puts the digits at index 1, where the size span below starts.
            activity.binding.tvPrice.text = "¥${d.price}"
            // 价格数字与小数部分使用不同字号
            val tvPrice = activity.binding.tvPrice
            val priceSize = 26.dp
            val decimalSize = 18.dp
            val priceText = SpannableString(tvPrice.text.toString())
            val priceSpan = AbsoluteSizeSpan(priceSize)
            val decimalSpan = AbsoluteSizeSpan(decimalSize)
            // Example: price 12.50 gives "¥12.50" (length 6). The 26dp span covers indices 1–6
            // ("12.50") and the 18dp span covers 3–6 (".50"). Without a ".", only the 26dp span is
            // set and the "¥" keeps the view's own size.
            priceText.setSpan(priceSpan, 1, tvPrice.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if(tvPrice.text.toString().contains(".")) {
                priceText.setSpan(decimalSpan, tvPrice.text.toString().indexOf("."),
                    tvPrice.text.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tvPrice.text = priceText
            activity.binding.tvPrice.typeface = activity.typeface
            activity.binding.tvTitle.text = d.title
            activity.binding.tvKolCosRatio.text = "${d.kolCosRatio}%"
            activity.binding.tvKolCosRatio.typeface = activity.typeface
            activity.binding.tvKolCosFee.text = "¥${d.kolCosFee}"
            activity.binding.tvKolCosFee.typeface = activity.typeface
            activity.binding.tvShopName.text = d.shopName
            activity.binding.tvSales.text = "已售${d.sales}"
            activity.binding.btnAction.setOnClickListener(MultiClickListener(14, activity))
            // 轮播图
            if(d.imgs != null) {
                val imgs = d.imgs
                // imgs is non-null here, so this only tests for an empty list; the banner still
                // receives the empty list below.
                if(imgs.isNullOrEmpty()) {
                    activity.binding.tvIndicator.visibility = View.GONE
                }else {
                    activity.binding.tvIndicator.visibility = View.VISIBLE
                    // The total is the image count. BannerPageListener uses the same total.
                    activity.binding.tvIndicator.text = "1/${imgs.size}"
                }
                val list = ArrayList<BannerInfo>()
                imgs?.forEach { url->
                    val info = BannerInfo()
                    info.img = url
                    list.add(info)
                }
                activity.binding.banner.setBannerData(list)
                // The cast holds because setBannerData was given BannerInfo items.
                activity.binding.banner.loadImage { _, model, view, _ -> (view as ImageView).load((model as BannerInfo).img) }
                // list.size equals imgs.size, so swiping continues the "n/total" count started
                // above.
                activity.binding.banner.setOnPageChangeListener(BannerPageListener(activity, list.size))
            }

            // 简短视频
            if(d.simpleVideoList != null) {
                // 简短视频列表
                val list = d.simpleVideoList
                val decoration = CJDecoration(activity)
                decoration.setOrientation(RecyclerView.VERTICAL)
                decoration.setDivideColor(ContextCompat.getColor(activity, 2131099962))
                decoration.setHorizontalItemOffsets(6.dp)
                decoration.setHasHead(true)
                decoration.setHeadDivideHeight(12.dp)
                decoration.setHasFoot(true)
                decoration.setFootDivideHeight(1.dp)
                activity.binding.rvVideo.run {
                    val layoutManager = LinearLayoutManager(activity)
                    layoutManager.orientation = RecyclerView.HORIZONTAL
                    setLayoutManager(layoutManager)
                    setHasFixedSize(true)
                    addItemDecoration(decoration)
                    adapter = activity.progressHelper
                }
                activity.progressHelper.setOnItemClickListener(MultiEventListener(8, activity))
                // ClickCallback holds the download tap in its onItemClick
                val downloadClick = ClickCallback(3, activity)
                // Child clicks are passed on unchanged to downloadClick.onItemClick.
                activity.progressHelper.setOnItemChildClickListener { a, v, p -> downloadClick.onItemClick(a, v, p) }
                val resList = ArrayList<UrlInfo>()
                // Each short video becomes a UrlInfo with type 2. A null fileAddress becomes an
                // empty string, and simpleType is copied into isShowDownload.
                list?.forEach { v->
                    resList.add(UrlInfo().apply {
                        fileAddress = v.fileAddress?: ""
                        type = 2
                        isShowDownload = v.simpleType
                        id = v.id
                        manageId = v.manageId
                    })
                }
                activity.progressHelper.setList(resList)
            }

            // This is checked apart from the block above. A null or empty video list hides
            // layoutVideo, and a null list also leaves progressHelper without new data.
            if(d.simpleVideoList.isNullOrEmpty()) {
                activity.binding.layoutVideo.visibility = View.GONE
            }else {
                activity.binding.layoutVideo.visibility = View.VISIBLE
            }

            val decoration = CJDecoration(activity)
            decoration.setVerticalItemOffsets(10.dp)
            decoration.setHasHead(true)
            decoration.setHeadDivideHeight(10.dp)
            decoration.setHasFoot(true)
            decoration.setFootDivideHeight(0.dp)
            decoration.setDivideColor(ContextCompat.getColor(activity, 2131099963))
            activity.binding.rvDetail.apply {
                addItemDecoration(decoration)
                verticalLayout()
                layoutManager = LinearLayoutManager(activity)
                hasFixedSize()
                adapter = activity.moduleAdapter
            }
            activity.moduleAdapter.setOnItemChildClickListener(MultiActionListener(4, activity))
            // Reached only after a non-null info has been bound.
            activity.loadProductDetail()
        }
    }
}
