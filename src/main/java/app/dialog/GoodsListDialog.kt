/*
 * Shows a bottom-anchored dialog listing goods in a vertical RecyclerView with thin dividers.
 * `initData` wires the adapter, fills it from `goodsList`, and shows an empty layout when there
 * are none. Tapping a row passes that item's id as a string to `OnKeywordListener`, and the close
 * icon dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import binding.GoodsListDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.extention.getDp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.xk.doutuan.goods.entity.GoodsDetailInfo
import app.hotvideo.GoodsListAdapter as HotVideoGoodsAdapter

class GoodsListDialog(
    val mContext: Context,
    val goodsList: List<GoodsDetailInfo>,
    val listener: OnKeywordListener
) : BaseDialog<ViewBinding>(mContext) {

    override fun getViewBinding(): ViewBinding {
        return GoodsListDialogBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setDialogLocate(DialogLocate.BOTTOM)
        // The divider is 1dp high. Its color comes from the imported `R`, while the empty layout
        // below uses the app's own `R`.
        val decoration = CJDecoration(mContext).apply {
            setVerticalItemOffsets(getDp(1))
            setDivideColor(mContext.resources.getColor(R.color.color_EEEEEE))
        }
        (binding as GoodsListDialogBinding).recyclerView.apply {
            verticalLayout()
            adapter = HotVideoGoodsAdapter()
            (getAdapter() as HotVideoGoodsAdapter).apply {
                addItemDecoration(decoration)
                // The list is copied into a mutable list for the adapter, so `goodsList` itself is
                // not changed by the adapter.
                setNewInstance(goodsList.toMutableList<Any?>())
                setEmptyView(com.xk.doutuan.R.layout.base_empty)
                // A no-op child-click handler, so taps on child views of a row do nothing.
                setOnItemChildClickListener { _, _, _ -> }
                // The click position indexes `goodsList` directly. This relies on the adapter
                // holding the same items in the same order.
                setOnItemClickListener { _, _, position ->
                    listener.onKeywordSelected(goodsList[position].id.toString())
                }
            }
        }
        (binding as GoodsListDialogBinding).ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Receives the chosen item's id, already converted to a string, as the keyword.
     */
    interface OnKeywordListener {
        fun onKeywordSelected(keyword: String)
    }
}
