/*
 * Binds each UID list row, showing its one-based position and the entry's user ID.
 */
package authpage

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.mine.entity.UidBean
import ui.status.ListFragmentAdapter

class UidAdapter : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.layout_uid_item) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any, so a non-UidBean entry throws ClassCastException here.
        item as UidBean
        holder.apply {
            setText(R.id.txt_uid_idx, (layoutPosition + 1).toString())
            setText(R.id.txt_uid_user, item.userId)
        }
    }
}
