/*
 * Binds a HomeEnter entry into item_home_enter by loading its icon into menu_logo_iv and setting
 * its title on menu_name_iv.
 */
package app.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.xk.doutuan.R
import com.xk.doutuan.home.entity.HomeEnter
import ui.status.ListFragmentAdapter

class HomeEnterItemProvider : ListFragmentAdapter<Any, BaseViewHolder>(R.layout.item_home_enter) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item must be a HomeEnter; any other type throws ClassCastException here.
        val enter = item as HomeEnter
        holder.getView<ImageView>(R.id.menu_logo_iv).load(enter.icon)
        holder.getView<TextView>(R.id.menu_name_iv).text = enter.title
    }
}
