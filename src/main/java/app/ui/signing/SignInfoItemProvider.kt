/*
 * Binds a SignInfo row into item_sign_info. authStatus picks the name colour and the text and
 * visibility of the expiry line. status, falling back to authStatus, picks the badge icon and
 * which action button shows with what label. setGone(id, true) hides a view and setGone(id, false)
 * shows it.
 */
package app.ui.signing

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.loadCircle
import com.xk.doutuan.R
import com.xk.doutuan.signingManage.model.SignInfo
import ui.status.ListFragmentAdapter

class SignInfoItemProvider : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_sign_info) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        val info = item as SignInfo
        holder.getView<ImageView>(R.id.item_sign_icon).loadCircle(info.avatar_img)
        holder.setText(R.id.item_sign_name, info.user_name)
        // This base visibility is set on every bind, before the status branches below adjust the
        // remaining views.
        holder.setGone(R.id.flow_lyt, true)
        holder.setGone(R.id.item_signing, false)
        holder.setGone(R.id.left_view, true)

        // 0 greys the name and hides the expiry line. 1 shows the expiry date in grey. 2 shows the
        // expiry hint in orange together with expires_in_v. Any other value leaves these views as
        // they were.
        when (info.authStatus) {
            0 -> {
                holder.setTextColor(R.id.item_sign_name, Color.parseColor("#A5A5A5"))
                holder.setGone(R.id.expires_in_v, true)
                holder.setGone(R.id.expires_in, true)
                holder.setText(R.id.expires_in, "未授权")
                holder.setTextColor(R.id.expires_in, Color.parseColor("#A5A5A5"))
            }
            1 -> {
                holder.setTextColorRes(R.id.item_sign_name, R.color.color_343434)
                holder.setGone(R.id.expires_in_v, true)
                holder.setGone(R.id.expires_in, false)
                holder.setText(R.id.expires_in, "${info.expiresIn} 授权到期")
                holder.setTextColor(R.id.expires_in, Color.parseColor("#A5A5A5"))
            }
            2 -> {
                holder.setTextColor(R.id.item_sign_name, Color.parseColor("#A5A5A5"))
                holder.setGone(R.id.expires_in_v, false)
                holder.setGone(R.id.expires_in, false)
                holder.setText(R.id.expires_in, " 授权已过期，请重新授权")
                holder.setTextColor(R.id.expires_in, Color.parseColor("#FA6400"))
            }
        }

        // Statuses 10 to 40 share one badge and 99 has its own. For any other status the badge
        // depends on whether authStatus is 1.
        when (info.status) {
            10, 20, 30, 40
            -> holder.getView<ImageView>(R.id.sign_avtar).setImageResource(R.mipmap.ic_fans_xsgz)
            99
            -> holder.getView<ImageView>(R.id.sign_avtar).setImageResource(R.mipmap.ic_fans_ydt)
            else -> when (info.authStatus) {
                1 -> holder.getView<ImageView>(R.id.sign_avtar).setImageResource(R.mipmap.ic_fans_cgsq)
                else -> holder.getView<ImageView>(R.id.sign_avtar).setImageResource(R.mipmap.ic_fans_wcz)
            }
        }

        // Statuses 10, 20 and 30/40 show btn_bind with a status-specific label and hide
        // btn_signing. Status 99 shows only btn_signing. Any other status hides both buttons.
        when (info.status) {
            10 -> {
                holder.setGone(R.id.btn_signing, true)
                holder.setGone(R.id.btn_bind, false)
                holder.setText(R.id.btn_bind_tv, "去签约绑定")
            }
            20 -> {
                holder.setGone(R.id.btn_signing, true)
                holder.setGone(R.id.btn_bind, false)
                holder.setText(R.id.btn_bind_tv, "去开通收款账户")
            }
            30, 40 -> {
                holder.setGone(R.id.btn_signing, true)
                holder.setGone(R.id.btn_bind, false)
                holder.setText(R.id.btn_bind_tv, "去结算绑定")
            }
            99 -> {
                holder.setGone(R.id.btn_signing, false)
                holder.setGone(R.id.btn_bind, true)
            }
            else -> {
                holder.setGone(R.id.btn_signing, true)
                holder.setGone(R.id.btn_bind, true)

            }
        }
    }

}
