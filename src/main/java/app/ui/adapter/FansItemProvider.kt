/*
 * Binds a FansInfo row into the item_fans layout: avatar, trimmed name, phone, shop count,
 * creation time and a role badge. The badge is either a remote image that Glide loads into
 * ScaledBitmapTarget or a local drawable chosen by roleType. The avatarHeight field is shared by
 * every row of this adapter, and ScaledBitmapTarget fills it in once.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.loadCircle
import com.xk.doutuan.R
import com.xk.doutuan.mine.fans.FansInfo
import ui.status.ListFragmentAdapter

class FansItemProvider : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_fans) {
    /**
     * Zero means not yet measured. ScaledBitmapTarget sets it from the badge view's height and
     * then reuses it for every later row.
     */
    var avatarHeight = 0;
    override fun convert(holder: BaseViewHolder, item: Any) {
        val info = item as FansInfo
        if (TextUtils.isEmpty(info.avatar)) {
            holder.getView<ImageView>(R.id.item_sign_icon).setImageResource(R.mipmap.ic_head)
        } else {
            holder.getView<ImageView>(R.id.item_sign_icon)
                .loadCircle(info.avatar)
        }
        // The name is cleared first, so a recycled row whose item has a null name shows no
        // leftover text.
        holder.setText(R.id.item_sign_name, "")
        info.name?.let {
            // A name longer than 10 characters after trimming is cut to its first 10 plus "...".
            // For example, "Alexander Hamilton" becomes "Alexander ...".
            if (it.trim().length > 10) holder.setText(R.id.item_sign_name, "${it.trim().substring(0, 10)}...")
            else holder.setText(R.id.item_sign_name, it.trim())
        }

        holder.setText(R.id.fans_tel, info.phone)
        holder.setText(R.id.fans_shop, "有效店铺数：${info.shopAmount}")
        holder.setText(R.id.expires_in, info.createTime)
        // Elvis binds tighter than the comparison, so a null URL counts as length 0 and falls back
        // to the local drawable.
        if (info.roleTypeUrl?.length ?: 0 > 10) {
            val request = Glide.with(context)
                .asBitmap()
                .load(info.roleTypeUrl)
                .skipMemoryCache(true) as RequestBuilder<Bitmap>
            request.into(ScaledBitmapTarget(holder, this))
        }else{

            val role = holder.getView<ImageView>(R.id.fans_role_bg_iv)
            // Any role type not listed here shows the same drawable as 10.
            when (info.roleType) {
                10 -> role.setImageResource(R.mipmap.heibai_member1)
                20 -> role.setImageResource(R.mipmap.gold_member)
                30 -> role.setImageResource(R.mipmap.silver_member)
                40 -> role.setImageResource(R.mipmap.copper_member)
                90 -> role.setImageResource(R.mipmap.iron_member)
                else -> role.setImageResource(R.mipmap.heibai_member1)
            }
        }
    }

}
