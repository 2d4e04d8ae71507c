package app.home.helper

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.dp
import com.cj.common.extention.load
import com.cj.common.tools.AppScreenMgr
import com.xk.doutuan.R
import com.xk.doutuan.home.entity.HomeEnter
import ui.status.ListFragmentAdapter

internal class HomeMenuAdapter : ListFragmentAdapter<Any?, BaseViewHolder>(R.layout.home_enter_item) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Items must be HomeEnter.
        val type = item as HomeEnter
        holder.apply {
            getView<ImageView>(R.id.icon).load(type.icon)
            setText(R.id.name, type.title)

            itemView.apply {
                val layoutParams = layoutParams
                // Five entries span the screen width less 20dp. For example, a 1080 px screen at
                // 3x gives (1080 - 60) / 5 = 204 px each.
                layoutParams.width =
                    (AppScreenMgr.getScreenWidth(context) - 20.dp) / 5
                setLayoutParams(layoutParams)
            }
        }
    }
}
