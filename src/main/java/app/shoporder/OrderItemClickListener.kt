/*
 * Toggles a tapped order row's open flag and redraws only that row, for clicks on two of its child
 * views.
 */
package app.shoporder

import android.view.View
import app.shoporder2.OrderItemAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.xk.doutuan.R
import com.xk.doutuan.shopOrder.entity.OrderItem

/** An order row's introduction or its arrow opens or folds the row's rates. */
class OrderItemClickListener(private val adapter: OrderItemAdapter, private val mode: Int) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.tv_introduce || view.id == R.id.iv_slide) {
            // The row is read from the constructor's adapter, not the clicked one, and must be an
            // OrderItem.
            val item = this.adapter.data[position] as OrderItem
            item.openFlag = !item.openFlag
            this.adapter.notifyItemChanged(position)
        }
    }
}
