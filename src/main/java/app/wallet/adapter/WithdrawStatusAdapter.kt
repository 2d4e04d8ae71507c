/*
 * Binds each item, cast to WithdrawInfo, into an item_draw_status row. The row shows the
 * description, the account as name(account), the draw time, a signed amount, and a status label
 * with a matching color.
 */
package app.wallet.adapter

import android.graphics.Color
import android.graphics.Typeface
import ui.status.ListFragmentAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.App
import com.xk.doutuan.R
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo

class WithdrawStatusAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_draw_status) {

    private val typeface =
        Typeface.createFromAsset(App.getInstance().assets, "Alibaba-PuHuiTi-Medium.ttf")

    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        val info = item as WithdrawInfo
        viewHolder.setText(R.id.tv_info, info.drawDesc)
        viewHolder.setText(R.id.tv_account, "${info.alipayName}(${info.alipayAccount})")
        viewHolder.setText(R.id.tv_time, info.drawTime)
        // Status 3 shows the amount bare, and every other status adds a minus prefix; for example,
        // moneyStr 5.00 with status 1 gives -5.00.
        viewHolder.setText(
            R.id.tv_money,
            (if (info.status == 3) "" else "-") + info.moneyStr
        )
        viewHolder.setText(
            R.id.tv_tip,
            when (info.status) {
                1 -> "处理中"
                2 -> "提现成功"
                else -> "提现失败"
            }
        )
        viewHolder.setTextColor(
            R.id.tv_tip,
            when (info.status) {
                1 -> Color.parseColor("#FF8100")
                2 -> Color.parseColor("#07C160")
                else -> Color.parseColor("#FF5F41")
            }
        )
    }
}
