/*
 * Shows bitmaps with a check mark and tracks which ones are chosen in selectedSet, keyed by each
 * bitmap's identity hash. convert paints each row's check state from that set and attaches a
 * BitmapClickListener to the check image. updateCheckState lives in the companion object so it can
 * repaint a row given only its holder.
 */
package app.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xk.doutuan.R
import ui.status.ListFragmentAdapter

/**
 * 图片选中管理
 **/
class BitmapSelectBinder : ListFragmentAdapter<Bitmap, BaseViewHolder>(R.layout.item_bitmap) {
    var listener //回掉监听外层，究竟选中了哪些数据
        : SelectionListener? = null

    /**
     * Holds keys from keyOf, not the bitmaps themselves, in the order they were selected.
     */
    val selectedSet = LinkedHashSet<Any>()

    /** The selection key of a bitmap: its identity. */
    fun keyOf(bitmap: Bitmap): Any = System.identityHashCode(bitmap)

    init {
        addChildClickViewIds(R.id.view_check, R.id.tv_edit_puzzle)
    }

    override fun convert(holder: BaseViewHolder, item: Bitmap) {
        val entry = item
        // The check image is set again on every bind because a recycled holder still shows the
        // previous row's icon.
        updateCheckState(holder, selectedSet.contains(keyOf(entry)))
        holder.getView<ImageView>(R.id.iv_cover)
            .setImageBitmap(entry)
        // A new listener is created on each bind and captures this row's bitmap and holder.
        holder.getView<ImageView>(R.id.iv_check)
            .setOnClickListener(BitmapClickListener(this, entry, holder))
    }

    companion object {
        fun updateCheckState(holder: BaseViewHolder, selected: Boolean) {
            if (selected) {
                holder.getView<ImageView>(R.id.iv_check).setImageResource(R.mipmap.iv_register_select_agreement_checked)
            } else {
                holder.getView<ImageView>(R.id.iv_check).setImageResource(R.mipmap.iv_register_select_agreement_normal)
            }
        }
    }
}
