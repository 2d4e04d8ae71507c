/*
 * Binds SignInfo rows, highlighting the one whose user_id equals the id passed at construction
 * with a colored name and a visible middle icon, while every other row gets the plain color and a
 * hidden icon.
 */
package app.shoporder2

import android.graphics.Color

import com.xk.doutuan.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.shopOrder.entity.SignInfo

import ui.status.ListFragmentAdapter

class SignInfoAdapter(private val currentUserId: String) : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_order_account) {

    override fun convert(holder: BaseViewHolder, data2: Any) {
        val data = data2 as SignInfo
        holder.setText(R.id.tv_user_name, data.user_name)

        // Both branches set color and visibility, so a recycled row never keeps a previous user's
        // highlight.
        if (currentUserId == data.user_id) {
            holder.setTextColor(R.id.tv_user_name, Color.parseColor("#F62056"))
            holder.setVisible(R.id.iv_middle, true)
        } else {
            holder.setTextColor(R.id.tv_user_name, Color.parseColor("#333333"))
            holder.setVisible(R.id.iv_middle, false)
        }
    }
}
