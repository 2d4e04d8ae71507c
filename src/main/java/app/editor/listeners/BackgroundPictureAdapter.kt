/*
 * Binds picture items for a two-type list. The one item whose layout position equals
 * selectedPosition gets a visible mask and a larger corner radius. Only view type 0 items get any
 * binding.
 */
package app.editor.listeners

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.R
import com.xk.doutuan.mill.entity.MillBackgroundPicture

class BackgroundPictureAdapter : BaseMultiItemQuickAdapter<MillBackgroundPicture, BaseViewHolder>() {
    /**
     * Layout position of the highlighted item. -1 matches no position, so nothing is highlighted
     * at first. convert reads this only when an item is rebound, so a caller that changes it must
     * notify the adapter before the mask moves.
     */
    @JvmField var selectedPosition: Int = -1

    public override fun convert(helper: BaseViewHolder, item: MillBackgroundPicture) {
        if (helper.itemViewType == 0) {
            val imageView = helper.getView<ImageView>(R.id.imageView)
            val maskView = helper.getView<FrameLayout>(R.id.mask_view)
            if (helper.layoutPosition == selectedPosition) {
                maskView.visibility = View.VISIBLE
                imageView.load(item.fileAddress, 10f, CjCornerType.ALL)
            } else {
                maskView.visibility = View.GONE
                imageView.load(item.fileAddress, 8f, CjCornerType.ALL)
            }
        }
    }

    /**
     * View type 0 uses the ad layout and type 1 the background layout; only type 0 items are bound
     * in convert.
     */
    init {
        addItemType(0, R.layout.item_picture_ad)
        addItemType(1, R.layout.item_picture_background)
    }
}
