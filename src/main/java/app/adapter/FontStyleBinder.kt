/*
 * Lists font samples, each drawn in its own typeface from ByteFormatter.createTypeface, and marks
 * the row at selectedPosition as selected.
 */
package app.adapter

import android.widget.TextView
import coroutines.ByteFormatter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import com.xk.doutuan.source.model.FontStyle
import ui.status.ListFragmentAdapter

class FontStyleBinder : ListFragmentAdapter<FontStyle, BaseViewHolder>(R.layout.item_text) {
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: FontStyle) {
        val userInfo = item
        holder.setText(R.id.tv_sample, userInfo.name)
        val tvSample = holder.getView<TextView>(R.id.tv_sample)
        tvSample.setTypeface(
            ByteFormatter.createTypeface(
                context,
                userInfo.fontType
            )
        )
        // The state is set on every bind, so recycled rows that are no longer at selectedPosition
        // are cleared.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
    }
}
