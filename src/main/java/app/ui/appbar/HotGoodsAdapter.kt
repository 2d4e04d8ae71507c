/*
 * Binds hot product cards: cover image, title, end time, promotion price, commission and ratio,
 * plus an action button whose form comes from a locally cached config. The config is read from
 * MMKV on every bind. Its addShowcaseShow value picks a copy button, an add-to-showcase button
 * with an icon, or no button.
 */
package app.ui.appbar

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.open.aweme.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.image.ImageLoader
import com.cj.common.view.CJSpanTextView
import com.tencent.mmkv.MMKV
import com.xk.doutuan.goods.entity.HotGoods
import com.xk.doutuan.main.CommonConfig
import transformation.CornerTransform
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransform
import ui.status.ListFragmentAdapter

class HotGoodsAdapter: ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_hot_goods){

     override fun convert(holder: BaseViewHolder, item: Any) {
         // Every item must be a HotGoods; the cast throws otherwise and smart-casts item for the
         // rest of the method.
         item as HotGoods
         ImageLoader.with(context)
             ?.placeholder(2131689741)
             ?.error(2131689760)
             ?.load(item.cover)
             ?.transforms(
            CenterCropTransform(),CornerTransform(4, CornerTransform.CornerType.ALL)
            )?.into(holder.getView<ImageView>(R.id.iv_goods))

         holder.setText(R.id.tv_title, item.title)
         holder.setText(R.id.tv_active_time, "${item.endTime}结束")

         // The price view is cleared first, then the grey label is committed and the price
         // appended, so a recycled holder does not keep text from its last item.
         holder.setText(R.id.tv_promotion_price,"")
         (holder.getView<CJSpanTextView>(R.id.tv_promotion_price)).spannable("到手价：")?.let {
             it.color(Color.parseColor("#797F8F"))?.commit()
         }

         (holder.getView<CJSpanTextView>(R.id.tv_promotion_price))?.append("¥${item.price}")

         holder.setText(R.id.tv_commission,"赚：¥${item.kolCosFeePoint}")
         holder.setText(R.id.tv_first_level_income,"${item.kolCosRatioPoint}%")

         val drawable = context.resources.getDrawable(R.mipmap.icon_tool)
         // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
         // own minimum size.
         drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

         // Falls back to a default CommonConfig when the key is absent.
         val settingVM:CommonConfig = (if(MMKV.defaultMMKV()?.containsKey("common_config") == true) MMkvUtil.decodeParcelable("common_config",CommonConfig::class.java) else CommonConfig()) as CommonConfig



         // Values other than 0, 1 and 2 match no branch and leave the button as the recycled
         // holder had it.
         when(settingVM.addShowcaseShow){
             2 -> {
                 holder.setVisible(R.id.btn_add_marketing_tool,true)
                 holder.setText(R.id.btn_add_marketing_tool,if(item.merchantsUrl.isNullOrEmpty()) "复制ID" else "复制专属链接")
                 holder.getView<TextView>(R.id.btn_add_marketing_tool).setCompoundDrawables(null,null,null,null)
             }
             1 -> {
                 holder.setVisible(R.id.btn_add_marketing_tool,true)
                 holder.setText(R.id.btn_add_marketing_tool,"添加橱窗")
                 holder.getView<TextView>(R.id.btn_add_marketing_tool).setCompoundDrawables(drawable,null,null,null)
             }
             0 -> {
                 holder.setVisible(R.id.btn_add_marketing_tool,false)
                 holder.getView<TextView>(R.id.btn_add_marketing_tool).setCompoundDrawables(null,null,null,null)
             }
         }


    }
}
