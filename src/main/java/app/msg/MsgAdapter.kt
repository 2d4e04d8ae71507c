/*
 * Binds each MsgInfo to a message row, showing the image only when an address exists and toggling
 * sections and badges from string flags.
 */
package app.msg

import android.text.TextUtils
import android.widget.ImageView
import com.bytedance.sdk.open.aweme.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.mine.msg.MsgInfo
import ui.status.ListFragmentAdapter

class MsgAdapter() : ListFragmentAdapter<MsgInfo, BaseViewHolder>(R.layout.xk_item_msg) {
    override fun convert(holder: BaseViewHolder, item: MsgInfo) {
        item as MsgInfo
        // A null or empty fileAddress hides ivBg; otherwise the view is made visible before the
        // image is loaded into it.
        if (!TextUtils.isEmpty(item.fileAddress)) {
            holder.setGone(R.id.ivBg, false)
            holder.getView<ImageView>(R.id.ivBg).load(item.fileAddress, 10f, CjCornerType.TOP)
        } else {
            holder.setGone(R.id.ivBg, true)
        }
        // Only messageType "1" shows the top and draw sections; null or any other value hides
        // both.
        holder.setGone(R.id.cl_top, "1" != item.messageType)
        holder.setGone(R.id.cl_draw, "1" != item.messageType)
        // iv_select shows only when targetGroup is "1".
        holder.setGone(R.id.iv_select, "1" != item.targetGroup)
        // The unread dot shows only for isRead "0", so null or any other value hides it.
        holder.setGone(R.id.iv_dot, "0" != item.isRead)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.context)
        holder.setText(R.id.tv_time, item.sendTime)
    }
}
