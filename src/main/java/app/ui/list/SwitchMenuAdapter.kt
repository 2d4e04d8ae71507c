/*
 * Binds each SwitchMenu row to its name and a checked or unchecked icon chosen from switchOn. The
 * icon is set in both branches, so a recycled row never keeps a stale state.
 */
package app.ui.list

import com.xk.doutuan.R
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.dramamaster.entity.SwitchMenu
import ui.status.ListFragmentAdapter

class SwitchMenuAdapter : ListFragmentAdapter<SwitchMenu, BaseViewHolder>(R.layout.item_switch_menu) {

    override fun convert(holder: BaseViewHolder, item: SwitchMenu) {
        holder.setText(R.id.mText, item.name)
        val mImg = holder.getView<ImageView>(R.id.mSwitch)
        if (item.switchOn) {
            mImg.setImageResource(R.drawable.ic_check)
        } else {
            mImg.setImageResource(R.drawable.ic_check_normal)
        }
    }
}
