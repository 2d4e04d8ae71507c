/*
 * Binds each TeamUser in the adapter's list to one item_team row. BaseQuickAdapter calls convert
 * for every shown position, and the six text views take the user's fields exactly as they are,
 * with no formatting.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.team.entity.TeamUser

/** A team member's row: name, phone, registration and the commission figures. */
class TeamAdapter : BaseQuickAdapter<TeamUser, BaseViewHolder>(R.layout.item_team) {
    /**
     * Recycled holders come back here, so all six views are set each time and no earlier row's
     * text stays.
     */
    override fun convert(holder: BaseViewHolder, item: TeamUser) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_phone, item.phone)
        holder.setText(R.id.tv_register_time, item.registerTime)
        holder.setText(R.id.tv_total_amount, item.totalAmount)
        holder.setText(R.id.tv_invite_amount, item.inviteAmount)
        holder.setText(R.id.tv_month_count, item.monthCount)
    }
}
