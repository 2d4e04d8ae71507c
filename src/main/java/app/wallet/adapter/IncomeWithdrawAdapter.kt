/*
 * Binds each item, cast to WithdrawInfo, into an item_income_withdraw row. The row shows drawDesc,
 * the amount with a plus prefix and a fixed credited label, and category decides the second line
 * and whether the withdraw button shows.
 */
package app.wallet.adapter

import android.graphics.Typeface
import ui.status.ListFragmentAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo

class IncomeWithdrawAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_income_withdraw) {

    private val typeface =
        Typeface.createFromAsset(App.getInstance().assets, "Alibaba-PuHuiTi-Medium.ttf")

    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        val info = item as WithdrawInfo

        viewHolder.setText(R.id.tv_time, info.drawDesc)

        // Category 2 shows the draw time and hides the button. Every other category shows the
        // order count and the button; for example, orderCount 3 gives 共3笔.
        if (info.category == 2) {
            viewHolder.setText(R.id.tv_order_id, "领取时间：${info.drawTime}")
            viewHolder.setGone(R.id.tv_btn_withdraw, true)
        } else {
            viewHolder.setText(R.id.tv_order_id, "共${info.orderCount}笔")
            viewHolder.setGone(R.id.tv_btn_withdraw, false)
        }
        viewHolder.setText(R.id.tv_tip, "已入账")
        viewHolder.setText(R.id.tv_money, "+${info.moneyStr}")
    }
}
