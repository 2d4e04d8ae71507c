/*
 * Binds one invited-fan record to an item_invite_fans row, filling in an order number, name, phone
 * and two status texts.
 */
package share

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.mine.share.InventFansInfo
import com.xk.doutuan.R
import ui.status.ListFragmentAdapter

class InviteFansAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_invite_fans) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // The base adapter types items as Any, so this cast throws if an item that is not
        // InventFansInfo is bound.
        item as InventFansInfo
        holder.setText(
            R.id.item_invite_fans_order_text_view,
            (getItemPosition(item) + 1).toString()
        )
        holder.setText(
            R.id.item_invite_fans_name_text_view,
            item.bname.let { if (it.isNullOrEmpty()) "--" else it })
        holder.setText(R.id.item_invite_fans_phone_text_view, item.bphone.toString())

        // Codes 1 to 3 map to fixed labels, and any other value falls back to the unknown label.
        val contractState = when (item.signFlag) {
            1 -> "已注册未签约"
            2 -> "签约完成"
            3 -> "销毁签约"
            else -> "未知"
        }
        holder.setText(R.id.item_invite_fans_contract_state_text_view, contractState)

        var giveState = "未知"
        when (item.giveFlag) {
            1 -> giveState = "未赠送积分"
            2 -> giveState = "已赠送100积分"
            3 -> giveState = "退回赠送"
        }
        holder.setText(R.id.item_invite_fans_give_state_text_view, giveState)
    }
}
