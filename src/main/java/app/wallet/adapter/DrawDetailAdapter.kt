/*
 * Binds each item, cast to DrawDetailInfo, into an item_draw_detail row. The row shows the settle
 * time, an order-number label, the income with a plus prefix, and the tips text, whose visibility
 * and color follow flag.
 */
package app.wallet.adapter

import android.graphics.Color
import ui.status.ListFragmentAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.mine.withdrawal.entity.DrawDetailInfo

class DrawDetailAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_draw_detail) {

    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        // Any item that is not a DrawDetailInfo throws ClassCastException here.
        val info = item as DrawDetailInfo

        viewHolder.setText(R.id.tv_time, info.settleTime)
        viewHolder.setText(R.id.tv_order_id, "订单编号: ${info.orderId}")
        viewHolder.setText(R.id.tv_money, "+${info.estimatedIncome}")
        viewHolder.setText(R.id.tv_tip, info.tips)

        // Flag -1 hides the tip, 0 shows it gray and 1 shows it orange. Other values leave the
        // visibility and color the recycled holder already had.
        when (info.flag) {
            -1 -> viewHolder.setGone(R.id.tv_tip, true)
            0 -> {
                viewHolder.setGone(R.id.tv_tip, false)
                viewHolder.setTextColor(R.id.tv_tip, Color.parseColor("#666666"))
            }
            1 -> {
                viewHolder.setGone(R.id.tv_tip, false)
                viewHolder.setTextColor(R.id.tv_tip, Color.parseColor("#FE6734"))
            }
        }
    }
}
