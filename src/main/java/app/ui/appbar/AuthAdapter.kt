/*
 * Binds each authorized account row: name, fan count and round avatar, greyed out with
 * re-authorize controls when expired, and with no divider on the last row.
 */
package app.ui.appbar

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.cj.common.extention.loadCircle
import com.xk.doutuan.main.auth.model.AuthInfo
import ui.status.ListFragmentAdapter

class AuthAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_recyclerview_auth) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val item = item as AuthInfo
        holder.setText(R.id.title_view, item.name)
        holder.setText(R.id.subtitle_view, "粉丝：${item.fansCount}")
        holder.getView<ImageView>(R.id.thumbnail_view).loadCircle(item.avatar)
        // An isOverdue of 1 marks an expired account; any other value gets the normal theme colors
        // and hides both controls, which also resets recycled rows.
        if (item.isOverdue == 1) {
            holder.setTextColor(R.id.title_view, Color.parseColor("#A5A5A5"))
            holder.setTextColor(R.id.subtitle_view, Color.parseColor("#A5A5A5"))
            holder.setGone(R.id.overdue_btn,false)
            holder.setGone(R.id.reAuth,false)
        } else {
            holder.setTextColorRes(R.id.title_view, R.color.colorTextPrimary)
            holder.setTextColorRes(R.id.subtitle_view, R.color.colorTextSecondary)
            holder.setGone(R.id.overdue_btn,true)
            holder.setGone(R.id.reAuth,true)
        }
        // Only the last row drops its divider: with 3 items, position 2 equals size minus 1.
        holder.setGone(R.id.line, getItemPosition(item) == data.size - 1)
    }
}
